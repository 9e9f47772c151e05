package com.valralor.news.view;

import android.content.Context;
import android.view.View;

/**
 * Applies day/night colours and images to views.
 */
public class SkinHelper {
    private final Context context;

    private SkinHelper(Context context) {
        this.context = context;
    }

    public static SkinHelper getInstance(Context context) {
        return new SkinHelper(context);
    }

    /** Gives the view with this id under root the colour (or drawable) resource as background. */
    public void applyBackground(View root, int id, int res) {
        View v = root.findViewById(id);
        if (v != null) {
            v.setBackgroundResource(res);
        }
    }
}
