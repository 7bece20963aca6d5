/*
 * Holds a name together with its code. Both are set in the constructor and read through getters.
 */
package com.telvimex.oneroom_mobile.Bean;

//이름, 코드 Data
public class NameCode_Bean {
    String name;
    String code;

    public NameCode_Bean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
