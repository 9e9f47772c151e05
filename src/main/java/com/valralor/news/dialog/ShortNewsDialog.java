/*
 * Full-screen dialog that shows a text and a title enlarged, themed for day or night mode, and
 * closes on a tap anywhere in it. setTexts stores the strings; show then sizes the window, fills
 * only the non-empty strings, and applies the night or day colours chosen by LoginManager's
 * night-mode flag through SkinHelper.
 */
package com.valralor.news.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valralor.news.R;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.view.SkinHelper;

public class ShortNewsDialog extends Dialog implements View.OnClickListener {

    /**
     * 将文字内容和标题弹出来放大显示的dialog
     */


    Context mContext;
    protected SkinHelper imageLoader;
    private TextView contentText;
    private TextView titleText;
    private String contentString;
    private String titleString;
    private FrameLayout frameLayout;

    /**
     * The context must be an Activity, because show reads its window manager for the display
     * width.
     */
    public ShortNewsDialog(Context context) {
        super(context, R.style.fk_nomal_dialog);
        mContext = context;
        setContentView(R.layout.fk_fm_text_dialog);
        initViews();
        imageLoader = SkinHelper.getInstance(mContext);

    }

    /**
     * Only stores the strings; nothing appears until the next show.
     */
    public void setTexts(String content, String title) {
        this.contentString = content;
        this.titleString = title;
    }


    public void initViews() {
        contentText = (TextView) findViewById(R.id.tv_content);//文字内容
        contentText.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);//文字标题
        titleText.setOnClickListener(this);
        frameLayout = (FrameLayout) findViewById(R.id.ll_layout);//点击空白处的，关闭dialog
        frameLayout.setOnClickListener(this);
    }

    /**
     * The content, title and background layout all lead to dismiss, so any tap closes the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_layout:
                this.dismiss();
                break;
            case R.id.tv_content:
                this.dismiss();
                break;
            case R.id.tv_title:
                this.dismiss();
                break;
        }

    }

    @Override
    public void show() {
        super.show();

        // Sizing is done after super.show on each show, so the window fills the screen every time
        // it appears.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        getWindow().setAttributes(params);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // An empty or null string leaves that view's visibility and text as they were, so setTexts
        // must come before show.
        if (!TextUtils.isEmpty(contentString)) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(contentString);
        }
        if (!TextUtils.isEmpty(titleString)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(titleString);
        }
        // The mode is read on every show, so a change between shows is picked up.
        if (LoginManager.getInstance().isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    private void applyDayTheme() {
        imageLoader.setTextColor(contentText, R.color.list_item_small_time_color_day);
        imageLoader.setTextColor(titleText, R.color.list_item_small_title_color_day);
        imageLoader.setBackground(frameLayout, R.color.white);
    }

    private void applyNightTheme() {
        imageLoader.setTextColor(contentText, R.color.list_item_small_time_color_night);
        imageLoader.setTextColor(titleText, R.color.list_item_small_title_color_night);
        imageLoader.setBackground(frameLayout, R.color.flash_list_bg_night);
    }

}
