/*
 * Holds one alarm record as a mutable bean of string fields plus a list of picture strings, with a
 * nested class of fixed string codes. Each string starts empty and the list starts empty, so a
 * fresh instance never returns null from a getter. A getter can return null only after its setter
 * is given null.
 */
package com.cydara.entity;

import java.util.ArrayList;
import java.util.List;

public class VasCloudAlarmResult {

    private String fdes = "";
    private String fid = "";
    private String fmsg = "";
    private String fname = "";
    private String fpicnum = "";
    private String fread = "";
    private String fsourceid = "";
    private String ftag = "";
    private String fsubtag = "";
    private String ftime = "";
    private String ftype = "";
    private String furl = "";
    /**
     * Setting this stores the caller's list reference rather than a copy, so later changes the
     * caller makes to that list show through getFpic.
     */
    private List<String> fpic = new ArrayList<>();

    public String getFdes() {
        return fdes;
    }

    public String getFid() {
        return fid;
    }

    public String getFmsg() {
        return fmsg;
    }

    public String getFname() {
        return fname;
    }

    /**
     * Returns the live list, so callers that add or remove entries change this object's state.
     */
    public List<String> getFpic() {
        return fpic;
    }

    public String getFpicnum() {
        return fpicnum;
    }

    public String getFread() {
        return fread;
    }

    public String getFsourceid() {
        return fsourceid;
    }

    public String getFsubtag() {
        return fsubtag;
    }

    public String getFtag() {
        return ftag;
    }

    public String getFtime() {
        return ftime;
    }

    public String getFtype() {
        return ftype;
    }

    public String getFurl() {
        return furl;
    }

    public void setFdes(String fdes) {
        this.fdes = fdes;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFmsg(String fmsg) {
        this.fmsg = fmsg;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setFpic(List<String> fpic) {
        this.fpic = fpic;
    }

    public void setFpicnum(String fpicnum) {
        this.fpicnum = fpicnum;
    }

    public void setFread(String fread) {
        this.fread = fread;
    }

    public void setFsourceid(String fsourceid) {
        this.fsourceid = fsourceid;
    }

    public void setFsubtag(String fsubtag) {
        this.fsubtag = fsubtag;
    }

    public void setFtag(String ftag) {
        this.ftag = ftag;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    /**
     * Prints every field, including the picture list through its own toString, which helps when
     * logging a whole record.
     */
    @Override
    public String toString() {
        return "VasCloudAlarmResult{" +
                "fdes='" + fdes + '\'' +
                ", fid='" + fid + '\'' +
                ", fmsg='" + fmsg + '\'' +
                ", fname='" + fname + '\'' +
                ", fpicnum='" + fpicnum + '\'' +
                ", fread='" + fread + '\'' +
                ", fsourceid='" + fsourceid + '\'' +
                ", ftag='" + ftag + '\'' +
                ", fsubtag='" + fsubtag + '\'' +
                ", ftime='" + ftime + '\'' +
                ", ftype='" + ftype + '\'' +
                ", furl='" + furl + '\'' +
                ", fpic=" + fpic +
                '}';
    }

    /**
     * The codes are String constants, so any comparison with them needs String.equals rather than
     * == or a numeric parse.
     */
    public static class SubTyep {
        public static final String TYPE_MOTION = "1101";//移动侦测
        public static final String TYPE_SENSOR = "1102";//门磁
        public static final String TYPE_SET_DEFENCE = "1201";//设置布防
        public static final String TYPE_NO_DEFENCE = "1202";//设置撤防
        public static final String TYPE_START_MONITOR = "1203";//开始监听
        public static final String TYPE_PLAY_BACK = "1204";//开始回看
    }
}
