/*
 * Shows a bottom-anchored dialog that offers picture, camera and cancel choices, and reports the
 * choice through an optional listener.
 */
package com.valralor.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valralor.news.R;

public class PictureDialog extends Dialog implements View.OnClickListener {

	private Context mContext;

	// 设置回调接口
	public PictureDialogListener listener;

	public PictureDialog(Context context) {
		super(context, R.style.fn_fullsreen_dialog_tra);
		this.mContext = context;
		init();
	}

	public PictureDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		init();
	}

	/**
	 * Both constructors call this, so every instance gets the layout, the three click handlers and
	 * bottom gravity.
	 */
	private void init() {
		setContentView(R.layout.fork_dialog_image);
		TextView tv_dialog_picture = (TextView) findViewById(R.id.ll_dialog_picture);
		TextView tv_dialog_camera = (TextView) findViewById(R.id.ll_dialog_camera);
		TextView textView = (TextView) findViewById(R.id.cancel);
		tv_dialog_picture.setOnClickListener(this);
		tv_dialog_camera.setOnClickListener(this);
		textView.setOnClickListener(this);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	// 声明回调方法
	public interface PictureDialogListener {
		abstract void onPictureSelected();
		abstract void onCameraSelected();
		abstract void onCancelSelected();
	}

	/**
	 * Clicks do not dismiss the dialog, so the listener has to close it; when no listener is set,
	 * a click does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			if (listener != null) {
				listener.onCancelSelected();
			}
			break;
		case R.id.ll_dialog_camera:
			if (listener != null) {
				listener.onCameraSelected();
			}
			break;
		case R.id.ll_dialog_picture:
			if (listener != null) {
				listener.onPictureSelected();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Replacing the listener affects only clicks made after this call.
	 */
	public void setListener(PictureDialogListener listener) {
		this.listener = listener;
	}
}
