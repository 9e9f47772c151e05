/*
 * Confirm/cancel dialog with a toggleable "remember" check image, built through its Builder, which
 * fills the title, content, button texts and listener through private setters. Confirm reports the
 * checked state to the listener, cancel calls listener.cancel, and the back key counts as a
 * confirm with remember set to false; each of these dismisses the dialog. The dialog cannot be
 * cancelled by back or outside touch on its own, so closing through its buttons or the back key
 * always notifies the listener.
 */
package com.valralor.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valralor.news.R;

public class ReminderDialog extends Dialog implements View.OnClickListener{

    private Button confirmButton;
    private Button cancelButton;
    private TextView titleText;
    private TextView contentText;
    private ImageView checkBox;//勾选checkbox
    private OnDialogClickListener listener;

    /**
     * 记住该通知
     */
    private boolean checked = false;

    public ReminderDialog(Context context) {
        super(context, R.style.myDialogTheme);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.remind_dialog);
        contentText = (TextView) findViewById(R.id.contentView);
        // Lets long content scroll inside the text view instead of growing the dialog.
        contentText.setMovementMethod(ScrollingMovementMethod
                .getInstance());
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        titleText = (TextView) findViewById(R.id.titleView);
        checkBox = (ImageView) findViewById(R.id.checkBox);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        // With setCancelable(false) the default back handling is off, so this key listener is what
        // closes the dialog on back.
        setOnKeyListener(keyListener);
        setCancelable(false);
    }


    @Override
    public void onClick(View v) {
        // Any click, including one on the check image, needs a listener; without one this throws
        // before anything else happens.
        if (listener == null){
            throw new NullPointerException("not found onDialogClickListener");
        }
        if(v.getId() == R.id.btn_cancel){
            listener.cancel();
            dismiss();
        }else if(v.getId() == R.id.btn_confirm){
            listener.onConfirm(checked);
            dismiss();
        }else if (v.getId() == R.id.checkBox){
            // Toggles checked and swaps the image between the two mipmaps; the value is only
            // reported on confirm.
            if (checked){
                checked = false;
                checkBox.setImageResource(R.mipmap.kuang);
            }else {
                checked = true;
                checkBox.setImageResource(R.mipmap.duihao);
            }
        }
    }

    public interface OnDialogClickListener {

        void cancel();

        /**
         * remind is the check state at confirm time, or false when the dialog is closed with back.
         */
        void onConfirm(boolean remind);
    }

    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            boolean retVal;
            // Repeat events from a held key are ignored.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                listener.onConfirm(false);
                dismiss();
                retVal = true;
            }else{
                retVal = false;
            }
            return retVal;
        }
    };


    private void setListener(OnDialogClickListener listener) {
        this.listener = listener;
    }



    private void setTitle(String title) {
        titleText.setText(title);
    }

    private void setContent(String content) {
        contentText.setText(content);
    }

    private void setCancelText(String text) {
        cancelButton.setText(text);
    }

    private void setConfirmText(String text) {
        confirmButton.setText(text);
    }


    /**
     * Collects the texts and listener, and build then applies them, because the dialog's setters
     * are private.
     */
    public static class Builder{


        private OnDialogClickListener listener;
        private Context mContext;
        private String title;
        private String content;
        private String cancelText;
        private String confirmText;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setContent2(String content) {
            this.content = content;
            return this;
        }

        public Builder setTitle2(String title) {
            this.title = title;
            return this;
        }

        public Builder setListener(OnDialogClickListener listener) {
            this.listener = listener;
            return this;
        }



        /**
         * Each build creates a new dialog; any field left unset reaches its view as null.
         */
        public ReminderDialog build(){
            ReminderDialog reminderDialog = new ReminderDialog(mContext);
            reminderDialog.setTitle(title);
            reminderDialog.setContent(content);
            reminderDialog.setCancelText(cancelText);
            reminderDialog.setConfirmText(confirmText);
            reminderDialog.setListener(listener);
            // Outside touches never close it; together with the constructor's
            // setCancelable(false), only the buttons and back key among its own controls do.
            reminderDialog.setCanceledOnTouchOutside(false);

            return reminderDialog;
        }
    }

}
