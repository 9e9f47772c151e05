/*
 * Holds the title, body and link of one system message as plain strings. It does not override
 * getItemViewType, so Base_Bean's version applies.
 */
package com.valralor.news.bean.message;

import com.valralor.news.bean.Base_Bean;

/**
 * A system message.
 */
public class MessageBean extends Base_Bean {

    private String title;
    private String content;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
