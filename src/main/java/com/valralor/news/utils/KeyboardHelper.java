/*
 * Watches every global layout of the view's window and compares the visible display frame with the
 * root view's height; a gap larger than a quarter of that height counts as the keyboard being
 * open. The shown flag limits listener calls to real changes. removeListener must be called to
 * detach from the view tree observer.
 */
package com.valralor.news.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens (with its height over the bottom of the window) and closes, from the layouts of the given view's window.
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface KeyboardListener {
        void onKeyboardShow(int distanceToBottom);

        void onKeyboardHide();
    }

    private final View view;
    private KeyboardListener listener;
    /**
     * Holds the last reported state and starts false, so a first layout with the keyboard closed
     * reports nothing.
     */
    private boolean shown;

    public KeyboardHelper(View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        // Example: a root of 2000 px with the visible frame's bottom at 1200 gives 800, which is
        // over 2000 / 4 = 500, so the keyboard is open.
        int height = view.getRootView().getHeight() - r.bottom;
        boolean open = height > view.getRootView().getHeight() / 4;
        // Without a listener the state is not updated, so later changes are measured against the
        // last state that was actually reported.
        if (listener == null || open == shown) return;
        shown = open;
        if (open) listener.onKeyboardShow(height);
        else listener.onKeyboardHide();
    }
}
