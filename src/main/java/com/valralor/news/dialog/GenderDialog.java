/*
 * Dialog that, on its first show, sizes its window from the screen metrics, the visible-frame top
 * and two optional reference views, then treats that width and height as the bounds for
 * cancel-on-outside-touch. setWindowParts must be called before the first show, because
 * adjustLayout reads the window manager and window it stores. The cancelable and
 * canceledOnTouchOutside flags mirror the overridden setters so that onTouchEvent can check them.
 */
package com.valralor.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

public class GenderDialog extends Dialog {


	private static boolean debugLog = true;

	/**
	 * Cleared by the first adjustLayout, so later shows keep the first computed size.
	 */
	private boolean layoutPending = true;

	protected boolean cancelable = true;

	private boolean canceledOnTouchOutside = false;

	/**
	 * Pixel size set by adjustLayout; zero before the first show.
	 */
	int height = 0;
	int width = 0;

	WindowManager windowManager;
	Window window;
	View topView;
	View bottomView;

	public GenderDialog(Context context) {
		super(context);

	}

	public GenderDialog(Context context, int theme) {

		super(context, theme);
	}

	@Override
	public void setContentView(int layoutResID) {

		super.setContentView(layoutResID);

	}

	public void setWindowParts(WindowManager windowManager, Window window, View topView, View bottomView) {
		this.windowManager = windowManager;
		this.window = window;
		this.topView = topView;
		this.bottomView = bottomView;
	}

	@Override
	public void show() {

		// 显示前限制对话框的大小
		adjustLayout(windowManager, window, topView, bottomView);

		super.show();

	}

	@Override
	public void setCancelable(boolean flag) {
		cancelable = flag;
		super.setCancelable(flag);

	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		// Enabling outside-touch cancel also marks the dialog cancelable, since onTouchEvent needs
		// both flags.
		if (cancel && !cancelable) {
			cancelable = true;
		}
		canceledOnTouchOutside = cancel;
		super.setCanceledOnTouchOutside(cancel);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean touchOutOfDialog = cancelable && canceledOnTouchOutside && event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(event);
		if (touchOutOfDialog) {
			cancel();
			return true;
		}
		return false;
	}
	
	
	private boolean isOutOfBounds(MotionEvent event) {
	    final int x = (int) event.getX();
	    final int y = (int) event.getY();
	    final int slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();
	  
	    
	    if (debugLog) {
	    	 System.out.println("SpringDialog.isOutOfBounds()-->"+getWindow().getWindowManager());
	         System.out.println("SpringDialog.isOutOfBounds()");
		}
	    // Coordinates are window-relative, so a touch is outside when it is beyond 0..width or
	    // 0..height by more than the touch slop.
	    return (x < -slop) || (y < -slop)
	        || (x > (width + slop))
	        || (y > (height + slop));
	}

	private void adjustLayout(WindowManager windowManager, Window window, View topView, View bottomView) {

		if (layoutPending) {

			DisplayMetrics outMetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(outMetrics);
			Rect outRect = new Rect();
			window.getDecorView().getWindowVisibleDisplayFrame(outRect);
			
			int s = outRect.top;
			WindowManager.LayoutParams attributes = getWindow().getAttributes();
			// Subtracts the visible frame top: a 1920 px screen with a top of 60 gives 1860.
			attributes.height = outMetrics.heightPixels - s;
			attributes.width = outMetrics.widthPixels;

			if (topView != null) {
				int top2 = topView.getRight();
				// topView's right edge is taken off both sides: 1080 - 2*40 = 1000.
				attributes.width = outMetrics.widthPixels - 2*top2;
			}

			if (bottomView != null) {

				int bottom2 = bottomView.getBottom();
				// bottomView's bottom also counts twice: 1920 - 60 - 2*100 = 1660.
				attributes.height = outMetrics.heightPixels - s - 2 *bottom2;
			}
			height = attributes.height;
			width = attributes.width;
			layoutPending = false;
		}

	}

}
