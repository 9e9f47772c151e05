/*
 * Shows a message dialog with confirm and cancel buttons, made only through its Builder because
 * the constructor is private. The Builder collects the texts and a listener. createDialog or
 * createColoredDialog then builds the dialog, applies the texts, hides the cancel button when no
 * cancel text was given, sets whether a touch outside closes it and attaches the listener. A click
 * on either button calls the listener first and then dismisses the dialog.
 */
package com.valralor.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valralor.news.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private TextView contentText;

	public static Button cancelButton;
	private Button confirmButton;

	private ConfirmListener listener;

	public static  boolean canceledOnTouchOutside =true;

	private ConfirmDialog(Context context) {
		super(context,R.style.myDialogTheme);
		init();
	}


	/**
	 * The layout must be set before the findViewById calls below, or they find nothing.
	 */
	private void init() {
		setContentView(R.layout.dialog);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		contentText = (TextView) findViewById(R.id.content);
	}

	private void setContentText(CharSequence text) {
		contentText.setText(text);
	}

	private void applyTitle(CharSequence text) {
	}

	private void applyOkColor() {
		confirmButton.setTextColor(getContext().getResources().getColor(R.color.dialog_system_ok));
	}

	private void setConfirmText(CharSequence text) {
		confirmButton.setText(text);
	}

	private void setCancelText(CharSequence text) {
		cancelButton.setText(text);
	}


	@Override
	public void onClick(View v) {
		// A listener is required: a dialog built without withListener throws on a click of either
		// button.
		if (listener == null) {
			throw new NullPointerException("not found onDialogClickListener");
		}
		switch (v.getId()) {
		case R.id.btn_cancel:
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
		private ConfirmListener listener;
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


		public Builder withListener(ConfirmListener listener) {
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


		/**
		 * build lets a touch outside the dialog close it; buildCancelable and buildColored let the
		 * caller choose.
		 */
		public ConfirmDialog build() {
			return createDialog(true);
		}

		public ConfirmDialog buildCancelable(boolean canceledOnTouchOutside) {
			return createDialog(canceledOnTouchOutside);
		}


		public ConfirmDialog buildColored(boolean canceledOnTouchOutside) {
			return createColoredDialog(canceledOnTouchOutside);
		}


		public ConfirmDialog createDialog(boolean canceledOnTouchOutside) {
			ConfirmDialog dialog = new ConfirmDialog(context);
			dialog.applyTitle(title);
			dialog.setContentText(content);
			dialog.setConfirmText(confirmText);
			dialog.setCancelText(cancelText);

			// TextUtils.isEmpty is true for both null and "", so leaving out withCancelText gives
			// a single-button dialog.
			if (TextUtils.isEmpty(cancelText)){
				cancelButton.setVisibility(View.GONE);
			}else
				cancelButton.setVisibility(View.VISIBLE);

			// The static field records the last flag used by any ConfirmDialog, while
			// setCanceledOnTouchOutside applies the flag to this one.
			ConfirmDialog.canceledOnTouchOutside = canceledOnTouchOutside;
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			dialog.listener = listener;
			return dialog;
		}


		/**
		 * Same steps as createDialog, plus applyOkColor, which gives the confirm text the
		 * dialog_system_ok color.
		 */
		public ConfirmDialog createColoredDialog(boolean canceledOnTouchOutside) {
			ConfirmDialog dialog = new ConfirmDialog(context);
			dialog.applyTitle(title);
			dialog.setContentText(content);
			dialog.setConfirmText(confirmText);
			dialog.setCancelText(cancelText);
			dialog.applyOkColor();

			if (TextUtils.isEmpty(cancelText)){
				cancelButton.setVisibility(View.GONE);
			}else
				cancelButton.setVisibility(View.VISIBLE);

			ConfirmDialog.canceledOnTouchOutside = canceledOnTouchOutside;
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			dialog.listener = listener;
			return dialog;
		}
	}


	/**
	 * Implemented by callers; one of the two methods runs per button click, before the dialog is
	 * dismissed.
	 */
	public interface ConfirmListener {

		void confirm();

		void cancel();
	}

}
