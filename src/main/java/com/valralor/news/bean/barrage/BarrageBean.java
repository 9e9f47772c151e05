package com.valralor.news.bean.barrage;

import com.valralor.news.bean.Base_Bean;
import com.valralor.news.bean.login.UserInfoBean;

/**
 * One barrage (danmaku) line: its author, text and colour.
 */
public class BarrageBean extends Base_Bean {

    private UserInfoBean author;
    private String content;
    private int color;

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

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
