/*
 * Holds four integer message counters with plain getters and setters.
 */
package com.valralor.news.bean.message;

import com.valralor.news.bean.Base_Bean;

public class MessageStatistics extends Base_Bean {

    /**
     * Primitive ints, so a counter that is never set reads 0 rather than null.
     */
    private int noticeNo; // 评论数
    private int systemNum; // 系统数
    private int cutomerServiceNum; // 客服数
    private int buildNo;

    public int getNoticeNo() {
        return noticeNo;
    }

    public void setNoticeNo(int noticeNo) {
        this.noticeNo = noticeNo;
    }

    public int getSystemNum() {
        return systemNum;
    }

    public void setSystemNum(int systemNum) {
        this.systemNum = systemNum;
    }

    public int getCutomerServiceNum() {
        return cutomerServiceNum;
    }

    public void setCutomerServiceNum(int cutomerServiceNum) {
        this.cutomerServiceNum = cutomerServiceNum;
    }

    public int getBuildNo() {
        return buildNo;
    }

    public void setBuildNo(int buildNo) {
        this.buildNo = buildNo;
    }
}
