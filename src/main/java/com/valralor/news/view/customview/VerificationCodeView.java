/*
 * Limits input to four characters on a number keyboard and watches its own text. After every
 * change it calls exactly one of the listener's two methods by comparing the length with LENGTH,
 * so clearing with resetInput reports incomplete too.
 */
package com.valralor.news.view.customview;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Input of a four-digit SMS code; tells its listener when the code becomes complete or incomplete.
 */
public class VerificationCodeView extends EditText implements TextWatcher {

    public interface OnCodeCompleteListener {
        void onCodeComplete();

        void onCodeIncomplete();
    }

    private static final int LENGTH = 4;
    private OnCodeCompleteListener listener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(this);
    }

    public void setInputCompleteListener(OnCodeCompleteListener listener) {
        this.listener = listener;
    }

    /** Focuses the input and opens the keyboard of the activity. */
    public void attachActivity(Activity activity) {
        // Focus comes first because the input method shows the keyboard only for the focused view.
        requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this, 0);
    }

    public String getInputContent() {
        return getText().toString();
    }

    public void resetInput() {
        setText("");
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
        // E.g. typing 1, 2, 3 reports incomplete three times and the fourth digit reports
        // complete; replacing one digit keeps four characters and reports complete again, while
        // deleting one reports incomplete.
        if (s.length() == LENGTH) {
            listener.onCodeComplete();
        } else {
            listener.onCodeIncomplete();
        }
    }
}
