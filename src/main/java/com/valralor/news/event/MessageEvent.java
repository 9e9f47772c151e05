/*
 * Carries a message string plus optional payload fields. Each constructor sets msg and one group
 * of fields and leaves the rest at Java defaults (null, false or 0). A receiver reads the public
 * fields directly, so it must know which constructor filled them. For example, statistics stays
 * null unless the last constructor was used.
 */
package com.valralor.news.event;

import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.message.MessageStatistics;

public class MessageEvent {
    public String msg;
    public boolean flag;
    public String extra;
    public String themeId;
    public String themeTitle;
    public DynamicBean dynamic;
    public int position;
    public MessageStatistics statistics;

    public MessageEvent(String msg) {
        this.msg = msg;
    }

    public MessageEvent(String msg, boolean flag) {
        this.msg = msg;
        this.flag = flag;
    }

    /**
     * Differs from the three-argument String constructor only in arity; a single String fills
     * extra, and two fill themeId and themeTitle.
     */
    public MessageEvent(String msg, String extra) {
        this.msg = msg;
        this.extra = extra;
    }

    public MessageEvent(String msg, String themeId, String themeTitle) {
        this.msg = msg;
        this.themeId = themeId;
        this.themeTitle = themeTitle;
    }

    /**
     * The pos argument is stored as position alongside the DynamicBean it goes with.
     */
    public MessageEvent(String msg, int pos, DynamicBean dynamic) {
        this.msg = msg;
        this.position=pos;
        this.dynamic=dynamic;
    }

    public MessageEvent(String msg, MessageStatistics statistics) {
        this.msg = msg;
        this.statistics = statistics;
    }
}
