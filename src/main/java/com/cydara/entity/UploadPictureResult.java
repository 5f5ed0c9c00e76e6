/*
 * Holds the answer to a picture upload: an overall code and message, a total count kept as text,
 * and a queue of per-item results, each with its own code, message and furl string. It does not
 * extend HttpResult, so it carries its own overall code and message. Queue entries have no
 * toString, so the list prints as default object text.
 */
package com.cydara.entity;

import java.util.List;

public class UploadPictureResult {

    private String totalcount;
    private int code;
    private String msg;
    private List<QueuelistBean> queuelist;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<QueuelistBean> getQueuelist() {
        return queuelist;
    }

    public String getTotalcount() {
        return totalcount;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setQueuelist(List<QueuelistBean> queuelist) {
        this.queuelist = queuelist;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

    @Override
    public String toString() {
        return "UploadPictureResult{" +
                "totalcount='" + totalcount + '\'' +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", queuelist=" + queuelist +
                '}';
    }

    /**
     * One queue entry. Its subcode and submsg describe that item alone, separate from the overall
     * code.
     */
    public static class QueuelistBean {
        private int subcode;
        private String submsg;
        private String furl;

        public String getFurl() {
            return furl;
        }

        public int getSubcode() {
            return subcode;
        }

        public String getSubmsg() {
            return submsg;
        }

        public void setFurl(String furl) {
            this.furl = furl;
        }

        public void setSubcode(int subcode) {
            this.subcode = subcode;
        }

        public void setSubmsg(String submsg) {
            this.submsg = submsg;
        }
    }
}
