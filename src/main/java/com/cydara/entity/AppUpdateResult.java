/*
 * Carries an app update answer: an update flag, a version number, a URL and a list of numbered
 * upgrade notes. getVerionMsg joins the note contents into one display text with one note per
 * line. Both the result and its nested note type implement Serializable.
 */
package com.cydara.entity;

import java.io.Serializable;
import java.util.List;

public class AppUpdateResult extends HttpResult implements Serializable{
    private int UpdateFlag;
    private int VersionNO;
    private String URL;
    private List<UpgInfoBean> UpgInfo;

    public String getURL() {
        return URL;
    }

    public int getUpdateFlag() {
        return UpdateFlag;
    }

    public List<UpgInfoBean> getUpgInfo() {
        return UpgInfo;
    }

    /**
     * Appends each note's Content and a newline in list order, so notes "A" and "B" give "A\nB\n"
     * and an empty list gives "". UpgInfo must be set before this is called, and string
     * concatenation turns a null Content into the word null.
     */
    public String getVerionMsg(){
        String msg = "";
        for (int i = 0; i < UpgInfo.size(); i++) {
            msg = msg + UpgInfo.get(i).getContent() + "\n";
        }
        return msg;
    }

    public int getVersionNO() {
        return VersionNO;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public void setUpdateFlag(int updateFlag) {
        UpdateFlag = updateFlag;
    }

    public void setUpgInfo(List<UpgInfoBean> upgInfo) {
        UpgInfo = upgInfo;
    }

    public void setVersionNO(int versionNO) {
        VersionNO = versionNO;
    }

    @Override
    public String toString() {
        return "AppUpdateResult{" +
                super.toString()+
                "UpdateFlag=" + UpdateFlag +
                ", VersionNO=" + VersionNO +
                ", URL='" + URL + '\'' +
                ", UpgInfo=" + UpgInfo +
                '}';
    }

    /**
     * One upgrade note, made of an identifier string and its text.
     */
    public static class UpgInfoBean implements Serializable{
        private String NO;
        private String Content;

        public String getContent() {
            return Content;
        }

        public String getNO() {
            return NO;
        }

        public void setContent(String content) {
            Content = content;
        }

        public void setNO(String NO) {
            this.NO = NO;
        }

        @Override
        public String toString() {
            return "UpgInfoBean{" +
                    "NO='" + NO + '\'' +
                    ", Content='" + Content + '\'' +
                    '}';
        }
    }
}
