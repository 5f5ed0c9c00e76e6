/*
 * Groups descriptive app values: version, name, OS type, language, a version flag and a domain
 * list. The constructor requires version, name and language. OS type, version flag and domain list
 * start from fixed defaults that setters may replace. Every value is a string, and none of them is
 * validated here.
 */
package com.cydara.entity;

import android.support.annotation.NonNull;

public class HttpData {
    /**
     * 版本名称 string
     */
    private String appVersion;
    /**
     * APP OS类型 string
     */
    private String appOS = "3";
    /**
     * APP 名称 string
     */
    private String appName;
    /**
     * 语言 string
     */
    private String language = "zh";
    /**
     * 版本标识 string
     */
    private String versionFlag = "1";
    /**
     * ip的域名列表 string
     */
    private String domainList = "";

    /**
     * The language passed here replaces the "zh" default. appOS, versionFlag and domainList keep
     * "3", "1" and "" until their setters are called.
     */
    public HttpData(@NonNull String appVersion, @NonNull String appName, @NonNull String language) {
        this.appVersion = appVersion;
        this.appName = appName;
        this.language = language;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppOS() {
        return appOS;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDomainList() {
        return domainList;
    }

    public String getLanguage() {
        return language;
    }

    public String getVersionFlag() {
        return versionFlag;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppOS(String appOS) {
        this.appOS = appOS;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDomainList(String domainList) {
        this.domainList = domainList;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setVersionFlag(String versionFlag) {
        this.versionFlag = versionFlag;
    }

    @Override
    public String toString() {
        return "HttpData{" +
                ", appVersion='" + appVersion + '\'' +
                ", appOS='" + appOS + '\'' +
                ", appName='" + appName + '\'' +
                ", language='" + language + '\'' +
                ", versionFlag='" + versionFlag + '\'' +
                ", domainList='" + domainList + '}';
    }
}
