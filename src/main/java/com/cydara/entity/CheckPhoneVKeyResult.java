/*
 * Holds the ID and VKey strings returned by a phone check request, alongside the HttpResult
 * fields. Its toString prints only these two fields and leaves out the inherited ones.
 */
package com.cydara.entity;

public class CheckPhoneVKeyResult extends HttpResult {
    private String ID;
    private String VKey;

    public String getID() {
        return ID;
    }

    public String getVKey() {
        return VKey;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setVKey(String VKey) {
        this.VKey = VKey;
    }

    @Override
    public String toString() {
        return "CheckPhoneVKeyResult{" +
                "ID='" + ID + '\'' +
                ", VKey='" + VKey + '\'' +
                '}';
    }
}
