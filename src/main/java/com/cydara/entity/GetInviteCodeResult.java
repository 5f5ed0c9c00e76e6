/*
 * Holds an invite answer, made of a share link, an invite code and the sharer's name, alongside
 * the HttpResult fields. It implements Serializable, stores every value as received without
 * checks, and its toString shows only these three fields.
 */
package com.cydara.entity;

import java.io.Serializable;

public class GetInviteCodeResult extends HttpResult implements Serializable{
    private String ShareLink;
    private String InviteCode;
    private String SharerName;

    public String getInviteCode() {
        return InviteCode;
    }

    public String getShareLink() {
        return ShareLink;
    }

    public String getSharerName() {
        return SharerName;
    }

    public void setInviteCode(String InviteCode) {
        this.InviteCode = InviteCode;
    }

    public void setShareLink(String ShareLink) {
        this.ShareLink = ShareLink;
    }

    public void setSharerName(String SharerName) {
        this.SharerName = SharerName;
    }

    @Override
    public String toString() {
        return "GetInviteCodeResult{" +
                "ShareLink='" + ShareLink + '\'' +
                ", InviteCode='" + InviteCode + '\'' +
                ", SharerName='" + SharerName + '\'' +
                '}';
    }
}
