/*
 * Short toasts shown on the application context, so they still appear after the calling page
 * closes; null or empty text shows nothing.
 */
package com.valralor.news.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.valralor.news.activity.MyApplication;

public class ToastUtils {

    public static void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastRes(int resId) {
        // A string resource that resolves to empty text shows nothing either.
        showToast(MyApplication.getContext().getString(resId));
    }
}
