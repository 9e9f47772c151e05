/*
 * Models one feed item as the server sends it, mixing flat display strings with nested objects for
 * its theme, extra info, top comment and share settings. The only logic is getItemViewType, which
 * overrides Base_Bean's version and derives the integer from the type string alone via CodeUtils.
 * Everything else is plain get/set state with no field initialized, so each reference reads null
 * until set. The nested Theme is Serializable on its own rather than a Base_Bean.
 */
package com.valralor.news.bean.dynamic;

import com.valralor.news.bean.Base_Bean;
import com.valralor.news.bean.ShareContent;
import com.valralor.news.bean.comment.CommentBean;
import com.valralor.news.utils.CodeUtils;

import java.io.Serializable;

/**
 * A feed item: article (type "2"), text ("3"), image ("1", "4") or video ("5"); counts and statuses
 * are strings.
 */
public class DynamicBean extends Base_Bean {

    private String id;
    /**
     * Drives getItemViewType, so changing the values sent here changes the view type the item
     * reports.
     */
    private String type;
    private String title;
    private String content;
    private String thumbnail;
    private String linkUrl;
    private String themeInfo;
    /**
     * A display string, not a number, so ordering items by it would compare text rather than time.
     */
    private String publishTimeDura;
    /**
     * The counts and statuses from here on are Strings, so bumping a like or share count means
     * parsing the text and writing it back, and null means the field was never set.
     */
    private String thumbCount;
    private String thumbStatus;
    private String shareCount;
    private String favorStatus;
    /**
     * Unlike the other counts this one is an int, so it reads 0 rather than null when unset and
     * can be incremented directly.
     */
    private int commentCount;
    private Theme theme;
    /**
     * The nested objects may each be null when unset; no accessor substitutes a default.
     */
    private DynamicInfo dynamicInfo;
    private CommentBean topComment;
    private ShareContent shareConfig;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getThemeInfo() {
        return themeInfo;
    }

    public void setThemeInfo(String themeInfo) {
        this.themeInfo = themeInfo;
    }

    public String getPublishTimeDura() {
        return publishTimeDura;
    }

    public void setPublishTimeDura(String publishTimeDura) {
        this.publishTimeDura = publishTimeDura;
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

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getFavorStatus() {
        return favorStatus;
    }

    public void setFavorStatus(String favorStatus) {
        this.favorStatus = favorStatus;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public DynamicInfo getDynamicInfo() {
        return dynamicInfo;
    }

    public void setDynamicInfo(DynamicInfo dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
    }

    public CommentBean getTopComment() {
        return topComment;
    }

    public void setTopComment(CommentBean topComment) {
        this.topComment = topComment;
    }

    public ShareContent getShareConfig() {
        return shareConfig;
    }

    public void setShareConfig(ShareContent shareConfig) {
        this.shareConfig = shareConfig;
    }

    @Override
    public int getItemViewType() {
        // The item contributes nothing but its type to the result. For example, every item whose
        // type is "5" passes the same key, "5", to CodeUtils.getTypeCode, and whatever a null type
        // yields is decided there.
        return CodeUtils.getTypeCode(type);
    }

    /**
     * The theme a dynamic belongs to; themeCheckStatus "1" means followed.
     */
    public static class Theme implements Serializable {

        /**
         * Theme repeats ThemeBean's fields under other names (themeId and themeCheckStatus against
         * id and checkStatus), so converting between the two means mapping each name by hand.
         */
        private String themeId;
        private String themeName;
        private String headImg;
        /**
         * A String status, compared as text rather than as a number.
         */
        private String themeCheckStatus;

        public String getThemeId() {
            return themeId;
        }

        public void setThemeId(String themeId) {
            this.themeId = themeId;
        }

        public String getThemeName() {
            return themeName;
        }

        public void setThemeName(String themeName) {
            this.themeName = themeName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getThemeCheckStatus() {
            return themeCheckStatus;
        }

        public void setThemeCheckStatus(String themeCheckStatus) {
            this.themeCheckStatus = themeCheckStatus;
        }
    }
}
