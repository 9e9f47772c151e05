/*
 * Transparent, full-screen, undimmed loading dialog that plays an animated image; a back press can
 * cancel it, but touches outside cannot.
 */
package com.valralor.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.utils.image.ImageLoader;

public class LoadingDialog2 extends Dialog  {

    private SimpleDraweeView loadingImage;

	public LoadingDialog2(Context context) {
        super(context, R.style.fk_nomal_dialog);
        setContentView(R.layout.dialog_loding);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // A dim amount of 0 keeps the content behind the dialog at full brightness.
        getWindow().setDimAmount(0f);
        WindowManager.LayoutParams param = getWindow().getAttributes();
        param.gravity = Gravity.CENTER ;
        param.width = WindowManager.LayoutParams.MATCH_PARENT ;
        param.height = WindowManager.LayoutParams.MATCH_PARENT ;
        getWindow().setAttributes(param);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingImage = (SimpleDraweeView) findViewById(R.id.iv_loding);
        ImageLoader.getInstance().loadResource(loadingImage,R.mipmap.loading_anim,true,15);
    }

}
