/*
 * Watches its own text and reports the number with spaces removed after every change, plus a
 * second call when the field becomes empty. setAreaVis widens the left padding by the prefix's
 * width and onDraw paints the prefix into that space, so the prefix is never part of the text and
 * getPhone never contains it.
 */
package com.valralor.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Phone number field of at most 11 digits; it can show the area code in front and reports every change.
 */
public class UserPhoneEditText extends EditText implements TextWatcher {

    public interface OnPhoneInputListener {
        void onPhoneInputChanged(String text);

        void onPhoneInputCleared(String text);
    }

    private OnPhoneInputListener listener;
    private String area;

    public UserPhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The limit counts every character, spaces included.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        addTextChangedListener(this);
    }

    public void setOnSuccessListener(OnPhoneInputListener listener) {
        this.listener = listener;
    }

    /** Shows "+86" in front of the number. */
    public void setAreaVis() {
        area = "+86  ";
        // Each call adds the prefix width to the current left padding again.
        setPadding(getPaddingLeft() + (int) getPaint().measureText(area), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public String getPhone() {
        return getText().toString().replace(" ", "");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (area != null) {
            // Adding getScrollX cancels the canvas scroll, so the prefix stays put when long text
            // scrolls sideways; it is drawn on the text's baseline and ends where the text starts.
            canvas.drawText(area, getScrollX() + getPaddingLeft() - getPaint().measureText(area), getBaseline(), getPaint());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener == null) {
            return;
        }
        listener.onPhoneInputChanged(getPhone());
        if (s.length() == 0) {
            listener.onPhoneInputCleared(getPhone());
        }
    }
}
