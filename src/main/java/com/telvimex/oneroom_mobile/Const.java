/*
 * Holds the address of the hybrid app's home page.
 */
package com.telvimex.oneroom_mobile;

public class Const {
    // 메인 페이지
    public static final String HOME_URL = "http://app-host.example/app/mobile/index.html";
}
