/*
 * Mutable bean for one playback entry: a start and end time held as long values that default to 0,
 * and a url that defaults to null.
 */
package com.cydara.entity;

public class VasPlayBackListResult {

    private long endtime;
    private long starttime;
    private String url;

    public long getEndtime() {
        return endtime;
    }

    public long getStarttime() {
        return starttime;
    }

    public String getUrl() {
        return url;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Labels its output PlayBackItem rather than the class name, so log searches must use that
     * label.
     */
    @Override
    public String toString() {
        return "PlayBackItem{" +
                "endtime=" + endtime +
                ", starttime=" + starttime +
                ", url='" + url + '\'' +
                '}';
    }
}
