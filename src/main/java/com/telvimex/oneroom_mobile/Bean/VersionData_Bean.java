/*
 * Holds one version record: a step value, the current and new version strings and a download URL,
 * filled either through the four-argument constructor or through the setters.
 */
package com.telvimex.oneroom_mobile.Bean;

//버전 Data
public class VersionData_Bean {
    String step;
    String cur_ver;
    String new_ver;
    String down_url;

    /**
     * Leaves all four fields null, so each getter returns null until its setter is called.
     */
    public VersionData_Bean() {}

    public VersionData_Bean(String step, String cur_ver, String new_ver, String down_url) {
        this.step = step;
        this.cur_ver = cur_ver;
        this.new_ver = new_ver;
        this.down_url = down_url;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getCur_ver() {
        return cur_ver;
    }

    public void setCur_ver(String cur_ver) {
        this.cur_ver = cur_ver;
    }

    public String getNew_ver() {
        return new_ver;
    }

    public void setNew_ver(String new_ver) {
        this.new_ver = new_ver;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }
}
