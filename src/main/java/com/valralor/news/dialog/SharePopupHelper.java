/*
 * Manages one PopupWindow holding share and copy buttons, shown next to an anchor view and
 * dismissed on the next toggle. createPopup must run first: it inflates the view and wires both
 * buttons to the caller's listener, and showPopupAt dereferences those buttons directly.
 * togglePopup places the popup after a 100 ms delay, above or below the anchor depending on how
 * far the anchor's parent is scrolled off the top. showPopupAt tags both buttons with a position
 * so that a click on either can be traced to it. The dismissal paths reset highlightedView's
 * background to transparent when it is set.
 */
package com.valralor.news.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valralor.news.R;
import com.valralor.news.activity.MyApplication;
import com.valralor.news.bean.Base_Bean;
import com.valralor.news.utils.NetworkUtils;
import com.valralor.news.utils.ScreenUtils;

public class SharePopupHelper<T extends Base_Bean> {
    private TextView highlightedView;
    TextView copyView;
    TextView tv_share;
    PopupWindow popupWindow;
    boolean enabled;
    View popupView;

    private Handler mHandler;
    /**
     * Static, so the application context stored by the latest constructor is used by every
     * instance.
     */
    private static Context mContext;

    public SharePopupHelper(Context context) {
        mHandler = new Handler();
        mContext = context.getApplicationContext();
    }




    public synchronized void createPopup(View.OnClickListener clickListener) {
        // Inflated with MyApplication's context; each call replaces the previous popup and
        // buttons.
        this.popupView = View.inflate(MyApplication.getContext(), R.layout.popwindow_view, null);
        tv_share = (TextView) popupView.findViewById(R.id.tv_share);
        tv_share.setOnClickListener(clickListener);
        copyView = (TextView) popupView.findViewById(R.id.tv_copy);
        copyView.setOnClickListener(clickListener);
        this.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
    }

    public void togglePopup(final View anchor) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if (highlightedView != null) {
                highlightedView.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            final int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            final View parent = (View) anchor.getParent();

            // Parent position and size are captured now, so the delayed placement uses the values
            // from the moment of the tap.
            final int top = parent.getTop();
            final int height = parent.getHeight();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (top < 0) {
                        // When the parent is pushed above the top by more than its height plus 6
                        // dp, the popup goes below the anchor with the upward background. Example:
                        // top -100, height 60 and 6 dp as 18 px give 100 > 78.
                        if (Math.abs(top) > height + ScreenUtils.dp2px(mContext, 6)) {
                            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + NetworkUtils.getScreenWidth() / 4, location[1] + anchor.getHeight() - ScreenUtils.dp2px(mContext, 12));
                            popupView.setBackgroundResource(R.drawable.popwindow_up_bg);
                        } else {
                            // Otherwise, and whenever top is not negative, the popup sits 30 dp
                            // above the anchor's screen y.
                            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + NetworkUtils.getScreenWidth() / 4, location[1] - ScreenUtils.dp2px(mContext, 30));
                            popupView.setBackgroundResource(R.mipmap.pop_bg);
                        }

                    } else {
                        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + NetworkUtils.getScreenWidth() / 4, location[1] - ScreenUtils.dp2px(mContext, 30));
                        popupView.setBackgroundResource(R.mipmap.pop_bg);
                    }

                }
            }, 100);
        }
    }

    public void showPopup(final View anchor) {
        showPopupAt(anchor, 0);
    }

    /**
     * 显示或关闭弹窗
     *
     * @param position 存入按钮标签的索引
     */
    public void showPopupAt(final View anchor, int position) {
        // Both buttons carry the position under the same tag key, so a click on either can be
        // traced to that position.
        copyView.setTag(R.id.listview_tp_first_index, position);
        tv_share.setTag(R.id.listview_tp_first_index, position);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if (highlightedView != null) {
                highlightedView.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Horizontally half the anchor width plus 30 dp to the right of its left edge;
            // vertically 40 dp above its top.
            if (popupWindow != null)
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, anchor.getWidth() / 2 + location[0] + ScreenUtils.dp2px(mContext, 30), location[1] - ScreenUtils.dp2px(mContext, 40));
            popupView.setBackgroundResource(R.mipmap.pop_single_bg);
        }
    }



    public void dismissAndReset() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if (highlightedView != null){
                // Here the highlight reset waits 100 ms after dismissal, while dismissPopup posts
                // it with no delay.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        highlightedView.setBackgroundColor(Color.TRANSPARENT);
                    }
                }, 100);
            }
        }
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (highlightedView != null) {
                        highlightedView.setBackgroundColor(Color.TRANSPARENT);
                    }

                }
            }, 0);

        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isPopupShowing() {
        // False before createPopup has ever built a window.
        return popupWindow == null ? false : popupWindow.isShowing();
    }

}
