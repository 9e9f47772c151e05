/*
 * Shows a one-button dialog from the clearcache_dialog layout. The confirm button only dismisses
 * it, and the Builder wraps the constructor with its stored context.
 */
package com.valralor.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.valralor.news.R;

public class ClearCacheDialog extends Dialog implements View.OnClickListener{

	private Button confirmButton;

	public ClearCacheDialog(Context context) {
		super(context,R.style.myDialogTheme);
		setContentView(R.layout.clearcache_dialog);
		initViews();
	}

	private void initViews(){
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);

	}


	public static class Builder{

		private Context mContext;

		public Builder(Context mContext){
			this.mContext = mContext;
		}

		public ClearCacheDialog create() {
			return new ClearCacheDialog(mContext);
		}
	}


	@Override
	public void onClick(View v) {

		// Only the confirm button has this listener attached, so clicks on this dialog's own views
		// never reach the default branch.
		switch (v.getId()) {

		case R.id.btn_confirm:
			this.dismiss();
			break;
		default:
			break;
		}
	}


}
