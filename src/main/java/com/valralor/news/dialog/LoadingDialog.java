/*
 * Shows a progress message from the fork_info_message layout.
 */
package com.valralor.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.valralor.news.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.fork_nomal_dialog);
        this.setContentView(R.layout.fork_info_message);
    }

    /**
     * A String argument picks this overload, which writes into the layout's jm_t text view instead
     * of the window title.
     */
    public void setTitle(String text) {
        TextView textView = (TextView) this.findViewById(R.id.jm_t);
        textView.setText(text);
    }
}
