/*
 * Sets backgrounds, text colours and images from resource ids, either on a given view or on the
 * view found by id under a root. The lookup variants do nothing when the id is not found;
 * getInstance makes a new helper each call, holding the context it uses to resolve colours.
 */
package com.valralor.news.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

    /** Gives the view the colour (or drawable) resource as background. */
    public void setBackground(View v, int res) {
        v.setBackgroundResource(res);
    }

    public void setTextColor(TextView v, int colorRes) {
        v.setTextColor(context.getResources().getColor(colorRes));
    }

    /**
     * color is a colour resource id; the found view must be a TextView or the cast throws, and
     * setChildImage likewise needs an ImageView.
     */
    public void setChildTextColor(View root, int id, int color) {
        View v = root.findViewById(id);
        if (v != null) setTextColor((TextView) v, color);
    }

    public void setChildImage(View root, int id, int res) {
        View v = root.findViewById(id);
        if (v != null) ((ImageView) v).setImageResource(res);
    }
}
