/*
 * Plain holder for the server's newest-version data, read and written only through getters and
 * setters on top of Base_Bean; it does no parsing or checking of its own.
 */
package com.valralor.news.bean.version;

import com.valralor.news.bean.Base_Bean;

/**
 * The newest app version.
 */
public class VersionBean extends Base_Bean {

    private String buildNo;
    /**
     * The force-update flag is kept as text, not a boolean, so any reading of its value is left to
     * whoever consumes the bean.
     */
    private String forceUpdate;
    private String downloadUrl;
    private String describe;

    public String getBuildNo() {
        return buildNo;
    }

    public void setBuildNo(String buildNo) {
        this.buildNo = buildNo;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
