/*
 * Shows a titled dialog with a confirm button and an image cancel button, made only through its
 * Builder. createDialog applies the title, content and confirm text, shows the cancel button only
 * when a cancel text was given, sets the touch-outside behaviour and attaches the listener. A
 * click on either button calls the listener and then dismisses the dialog.
 */
package com.valralor.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valralor.news.R;

public class SystemDialog extends Dialog implements View.OnClickListener {

	private TextView titleText;
	private TextView contentText;

	public static ImageButton cancelButton;
	private Button confirmButton;

	private SystemDialogListener listener;

	public static  boolean canceledOnTouchOutside =true;

	private SystemDialog(Context context) {
		super(context,R.style.myDialogTheme);
		init();
	}

	/**
	 * Finds the four views after setting the systemdialog layout; the setters below depend on
	 * these fields.
	 */
	private void init() {
		setContentView(R.layout.systemdialog);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		cancelButton = (ImageButton) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title);
		contentText = (TextView) findViewById(R.id.content);
	}

	private void setContentText(CharSequence text) {
		contentText.setText(text);
	}

	private void setTitleText(CharSequence text){
		titleText.setText(text);
	}

	private void applyCancelText(CharSequence text) {
	}

	private void setConfirmText(CharSequence text) {
		confirmButton.setText(text);
	}

	@Override
	public void onClick(View v) {
		// A dialog built without withListener throws on a click of either button.
		if (listener == null) {
			throw new NullPointerException("not found onDialogClickListener");
		}
		switch (v.getId()) {
			case R.id.btn_cancel:
				// Each branch calls the listener before dismissing, so the listener code runs
				// while the dialog is still showing.
				listener.cancel();
				this.dismiss();
				break;
			case R.id.btn_confirm:
				listener.confirm();
				this.dismiss();
				break;
			default:
				break;
		}
	}



	public static class Builder {

		private Context context;
		private String title;
		private CharSequence content;
		private SystemDialogListener listener;
		private String confirmText;
		private String cancelText;


		public Builder(Context context) {
			this.context = context;
		}


		public Builder withTitle(String title) {
			this.title = title;
			return this;
		}


		public Builder withContent(CharSequence content) {
			this.content = content;
			return this;
		}


		public Builder withListener(SystemDialogListener listener) {
			this.listener = listener;
			return this;
		}


		public Builder withConfirmText(String confirmText) {
			this.confirmText = confirmText;
			return this;
		}


		public Builder withCancelText(String cancelText) {
			this.cancelText = cancelText;
			return this;
		}


		public SystemDialog build() {
			return createDialog(true);
		}

		/**
		 * buildCancelable(false) keeps a touch outside from closing the dialog; build passes true.
		 */
		public SystemDialog buildCancelable(boolean canceledOnTouchOutside) {
			return createDialog(canceledOnTouchOutside);
		}


		public SystemDialog createDialog(boolean canceledOnTouchOutside) {
			SystemDialog dialog = new SystemDialog(context);
			dialog.setTitleText(title);
			dialog.setContentText(content);
			dialog.setConfirmText(confirmText);
			dialog.applyCancelText(cancelText);

			// Here the cancel text only decides visibility: null or "" hides the image cancel
			// button.
			if (TextUtils.isEmpty(cancelText)){
				cancelButton.setVisibility(View.GONE);
			}else
				cancelButton.setVisibility(View.VISIBLE);

			// Records the last flag in the static field shared by every SystemDialog, then applies
			// it to this one.
			SystemDialog.canceledOnTouchOutside = canceledOnTouchOutside;
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			dialog.listener = listener;
			return dialog;
		}
	}


	/**
	 * Callers implement both methods; one of them runs per button click.
	 */
	public interface SystemDialogListener {

		void confirm();

		void cancel();
	}

}
