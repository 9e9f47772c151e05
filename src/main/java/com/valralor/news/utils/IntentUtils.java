/*
 * Central names for intent extras, with typed put and get wrappers, so the sending and receiving
 * activities agree on each key and value type. A missing page type reads as -1 and a missing flag
 * as false. afterStart and afterFinish apply the same fast fade when a page opens and when it
 * closes.
 */
package com.valralor.news.utils;

import android.app.Activity;
import android.content.Intent;

import com.valralor.news.R;
import com.valralor.news.bean.comment.CommentBean;
import com.valralor.news.bean.dynamic.DynamicBean;

/**
 * Extras that Fn_NomalActivity and the detail activities read, and the page open/close transitions.
 */
public class IntentUtils {

    public static final String KEY_PAGE_TYPE = "pageType";
    public static final String KEY_FLAG = "flag";
    public static final String KEY_DYNAMIC_ID = "dynamicId";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_THEME_ID = "themeId";
    public static final String KEY_COMMENT_ID = "commentId";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SEEK_TIME = "seekTime";
    // keys that callers also put directly
    public static final String KEY_DYNAMIC = "Dynamic";
    public static final String KEY_POSITION = "position";
    /**
     * KEY_SOURCE is "Type" and KEY_LIST_TYPE is "type"; extra keys are case-sensitive, so these
     * two are different extras and must not be swapped.
     */
    public static final String KEY_SOURCE = "Type";
    public static final String KEY_LIST_TYPE = "type";
    public static final String KEY_OTHER_ID = "otherId";

    public static void putPageType(Intent intent, int pageType) {
        intent.putExtra(KEY_PAGE_TYPE, pageType);
    }

    public static int getPageType(Intent intent) {
        // -1 means no page type was put.
        return intent.getIntExtra(KEY_PAGE_TYPE, -1);
    }

    public static void putFlag(Intent intent, boolean flag) {
        intent.putExtra(KEY_FLAG, flag);
    }

    public static void putDynamicId(Intent intent, String dynamicId) {
        intent.putExtra(KEY_DYNAMIC_ID, dynamicId);
    }

    public static String getDynamicId(Intent intent) {
        return intent.getStringExtra(KEY_DYNAMIC_ID);
    }

    public static void putUserId(Intent intent, String userId) {
        intent.putExtra(KEY_USER_ID, userId);
    }

    public static void putThemeId(Intent intent, String themeId) {
        intent.putExtra(KEY_THEME_ID, themeId);
    }

    public static void putCommentId(Intent intent, String commentId) {
        intent.putExtra(KEY_COMMENT_ID, commentId);
    }

    public static void putComment(Intent intent, CommentBean comment) {
        // getComment reads this extra back with getSerializableExtra, so the bean travels as a
        // Serializable.
        intent.putExtra(KEY_COMMENT, comment);
    }

    public static CommentBean getComment(Intent intent) {
        // Returns null when the extra is absent; a value of another type under this key throws
        // ClassCastException at the cast.
        return (CommentBean) intent.getSerializableExtra(KEY_COMMENT);
    }

    public static void putUrl(Intent intent, String url) {
        intent.putExtra(KEY_URL, url);
    }

    public static void putTitle(Intent intent, String title) {
        intent.putExtra(KEY_TITLE, title);
    }

    /**
     * Stored as a long, so a reader must use getLongExtra; getIntExtra would not find it and would
     * return its default.
     */
    public static void putSeekTime(Intent intent, long seekTime) {
        intent.putExtra(KEY_SEEK_TIME, seekTime);
    }

    public static String getSource(Intent intent) {
        return intent.getStringExtra(KEY_SOURCE);
    }

    public static DynamicBean getDynamicBean(Intent intent) {
        // Returns null when no Dynamic extra was put.
        return (DynamicBean) intent.getSerializableExtra(KEY_DYNAMIC);
    }

    /**
     * Reads the same "flag" extra that putFlag writes; when it is absent, the result is false.
     */
    public static boolean getNeedScrollToFirst(Intent intent) {
        return intent.getBooleanExtra(KEY_FLAG, false);
    }

    /** Call right after startActivity (open transition). */
    public static void afterStart(Activity activity) {
        // overridePendingTransition only affects the transition that was just requested, which is
        // why it must come straight after startActivity.
        activity.overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
    }

    /** Call right after finish() (close transition). */
    public static void afterFinish(Activity activity) {
        // Uses the same fade pair as afterStart, so opening and closing a page look alike.
        activity.overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
    }
}
