/*
 * Holds a device version update answer: a count kept as text and a list of version entries, each
 * pairing a version string with its upgrade text. Its toString puts the HttpResult text in front
 * of these two fields.
 */
package com.cydara.entity;

import java.util.List;

public class DeviceVersionUpdateInfoResult extends HttpResult{
    /**
     * Kept as the string received. Nothing here checks it against the size of VersionInfo.
     */
    private String VersionNOCount;
    private List<VersionInfoBean> VersionInfo;

    public List<VersionInfoBean> getVersionInfo() {
        return VersionInfo;
    }

    public String getVersionNOCount() {
        return VersionNOCount;
    }

    public void setVersionInfo(List<VersionInfoBean> VersionInfo) {
        this.VersionInfo = VersionInfo;
    }

    public void setVersionNOCount(String VersionNOCount) {
        this.VersionNOCount = VersionNOCount;
    }

    @Override
    public String toString() {
        return "DeviceVersionUpdateInfoResult{" +
                super.toString()+
                "VersionNOCount='" + VersionNOCount + '\'' +
                ", VersionInfo=" + VersionInfo +
                '}';
    }

    /**
     * One version entry. It has no toString, so the list prints as default object text.
     */
    public static class VersionInfoBean {
        private String Version;
        private String UpgradeInfo;

        public String getUpgradeInfo() {
            return UpgradeInfo;
        }

        public String getVersion() {
            return Version;
        }

        public void setUpgradeInfo(String UpgradeInfo) {
            this.UpgradeInfo = UpgradeInfo;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }
    }
}
