/*
 * Extends LoginResult with an AutoAllotID string and an integer Reserve value. The one-argument
 * constructor sets only AutoAllotID and leaves Reserve at 0. Its toString appends both fields to
 * the LoginResult text.
 */
package com.cydara.entity;

public class ThirdPartyLoginResult extends LoginResult {
    private String AutoAllotID;
    private int Reserve;

    public ThirdPartyLoginResult() {
    }

    public ThirdPartyLoginResult(String autoAllotID) {
        AutoAllotID = autoAllotID;
    }

    public String getAutoAllotID() {
        return AutoAllotID;
    }

    public int getReserve() {
        return Reserve;
    }

    public void setAutoAllotID(String AutoAllotID) {
        this.AutoAllotID = AutoAllotID;
    }

    public void setReserve(int Reserve) {
        this.Reserve = Reserve;
    }

    @Override
    public String toString() {
        return "ThirdPartyLoginResult{" +
                super.toString()+
                "AutoAllotID='" + AutoAllotID + '\'' +
                ", Reserve=" + Reserve +
                '}';
    }
}
