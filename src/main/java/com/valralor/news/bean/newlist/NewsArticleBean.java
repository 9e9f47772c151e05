/*
 * Serializable news article record: text fields, counts and statuses kept as strings, share
 * settings, recommendations, tags and gallery image URLs. getItemViewType derives the list row
 * type from newsMode through CodeUtils.getTypeCode. isSelect carries a checkbox selection flag
 * that starts false. Every other member is a plain accessor that returns or stores the given
 * reference.
 */
package com.valralor.news.bean.newlist;

import com.valralor.news.bean.Base_Bean;
import com.valralor.news.bean.ShareContent;
import com.valralor.news.bean.newcontent.RecommendBean;
import com.valralor.news.bean.newcontent.Tag;
import com.valralor.news.utils.CodeUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes any ShareContent, RecommendBean and Tag values held here, so
 * those must be serializable too or writing throws NotSerializableException.
 */
public class NewsArticleBean extends Base_Bean implements Serializable {

    private String articleId;// 文章id
    private String author;// 作者
    private String articleTitle;// 文章标题
    private String publishTime;// 发布时间
    private String coverImg;// 图片
    private String thumbnail;// 如果有封面图，为封面图对象的地址（字符串），如果没有，则为null
    /**
     * pv and pvShow are separate strings; neither is computed from the other here.
     */
    private String pv;
    private String newsMode;
    private String summary;
    // 文章内容
    private String content;
    /**
     * Counts are stored as strings, so a caller must parse them before any arithmetic.
     */
    private String thumbCount;
    private String shareCount;
    /**
     * Status flags are likewise strings rather than booleans.
     */
    private String favorStatus;
    private String thumbStatus;
    private String shortNewsType;
    /**
     * shareConfig stays null unless set; nothing here fills a default.
     */
    private ShareContent shareConfig;
    private String pvShow;
    private List<RecommendBean> recommendAticles;

    /**
     * publishTimeMs and publishTimeDura sit beside publishTime as independent strings; this class
     * derives none of them from another.
     */
    private String publishTimeMs;
    private String publishTimeDura;

    private List<Tag> tagList;

    // checkbox
    boolean isSelect = false;

    private List<String> imagesArr; // 图集类新闻图片地址;

    public List<String> getImagesArr() {
        return imagesArr;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setImagesArr(List<String> imagesArr) {
        this.imagesArr = imagesArr;
    }

    public List<RecommendBean> getRecommendAticles() {
        return recommendAticles;
    }

    public void setRecommendAticles(List<RecommendBean> recommendAticles) {
        this.recommendAticles = recommendAticles;
    }

    public String getPublishTimeMs() {
        return publishTimeMs;
    }

    public void setPublishTimeMs(String publishTimeMs) {
        this.publishTimeMs = publishTimeMs;
    }

    @Override
    public int getItemViewType() {
        // The mapping, and what it does with a null newsMode, are left to CodeUtils.
        return CodeUtils.getTypeCode(newsMode);
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getNewsMode() {
        return newsMode;
    }

    public void setNewsMode(String newsMode) {
        this.newsMode = newsMode;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumbCount() {
        return thumbCount;
    }

    public void setThumbCount(String thumbCount) {
        this.thumbCount = thumbCount;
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

    public String getThumbStatus() {
        return thumbStatus;
    }

    public void setThumbStatus(String thumbStatus) {
        this.thumbStatus = thumbStatus;
    }

    public String getShortNewsType() {
        return shortNewsType;
    }

    public void setShortNewsType(String shortNewsType) {
        this.shortNewsType = shortNewsType;
    }

    public ShareContent getShareConfig() {
        return shareConfig;
    }

    public void setShareConfig(ShareContent shareConfig) {
        this.shareConfig = shareConfig;
    }

    public String getPvShow() {
        return pvShow;
    }

    public void setPvShow(String pvShow) {
        this.pvShow = pvShow;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }

    public String getPublishTimeDura() {
        return publishTimeDura;
    }

    public void setPublishTimeDura(String publishTimeDura) {
        this.publishTimeDura = publishTimeDura;
    }
}
