package com.valralor.news.bean.comment;

import com.valralor.news.bean.Base_Bean;
import com.valralor.news.bean.login.UserInfoBean;

/**
 * A comment on a dynamic with its first replies; titletype marks the first hot (1) or newest (2)
 * row.
 */
public class CommentBean extends Base_Bean {

    private String id;
    private UserInfoBean author;
    private String content;
    private String images;
    private String thumbCount;
    private String thumbStatus;
    private String publishTimeDura;
    private ReplyDetailList replys;
    private int titletype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserInfoBean getAuthor() {
        return author;
    }

    public void setAuthor(UserInfoBean author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getThumbCount() {
        return thumbCount;
    }

    public void setThumbCount(String thumbCount) {
        this.thumbCount = thumbCount;
    }

    public String getThumbStatus() {
        return thumbStatus;
    }

    public void setThumbStatus(String thumbStatus) {
        this.thumbStatus = thumbStatus;
    }

    public String getPublishTimeDura() {
        return publishTimeDura;
    }

    public void setPublishTimeDura(String publishTimeDura) {
        this.publishTimeDura = publishTimeDura;
    }

    public ReplyDetailList getReplys() {
        return replys;
    }

    public void setReplys(ReplyDetailList replys) {
        this.replys = replys;
    }

    public int getTitletype() {
        return titletype;
    }

    public void setTitletype(int titletype) {
        this.titletype = titletype;
    }
}
