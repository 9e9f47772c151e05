/*
 * Represents one message in a feedback conversation, with its sender type, message type, text,
 * images and avatar. Its only logic picks the view type from the type string through CodeUtils, so
 * rows are told apart by type and never by msgType.
 */
package com.valralor.news.bean.message;

import com.valralor.news.bean.Base_Bean;
import com.valralor.news.utils.CodeUtils;

/**
 * One feedback chat message; type "feed" is the user's, "response" the answer.
 */
public class FeedBackBean extends Base_Bean {

    private String type;
    private String msgType;
    private String content;
    private String images;
    private String avatar;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int getItemViewType() {
        // msgType plays no part here, so two messages with the same type but different msgType
        // pass the same key to CodeUtils.
        return CodeUtils.getTypeCode(type);
    }
}
