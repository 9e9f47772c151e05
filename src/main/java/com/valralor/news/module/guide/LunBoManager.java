/*
 * Builds the guide carousel view and pages through it automatically. createView inflates the
 * layout, binds vp and sets up the pager. A Handler message then steps one page every 4000 ms
 * until the last image, reading the position from a view tag that onPageSelected keeps current.
 * Touching pauses the stepping, and a click on the last page opens the theme screen.
 */
package com.valralor.news.module.guide;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valralor.news.R;
import com.valralor.news.activity.SplashActivity;
import com.valralor.news.module.photoview.PhotoPagerAdapter;

public class LunBoManager implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener {
	@BindView(R.id.vp_guide)
	ViewPager vp;
	PhotoPagerAdapter pagerAdapter;
	private Context mContext;
	// 图片的资源ID
	private int[] imageResIds=new int[]{R.mipmap.guide_one,R.mipmap.guide_two,R.mipmap.guide_three};
	private final int AUTO_SCROLL_INTERVAL = 4000;
	private boolean isTouching = false;
	private Unbinder unbinder;
	/**
	 * Each message checks the stored position. With three images, positions 0 and 1 advance and
	 * re-post, while position 2 stops. If the pager is being touched when a message arrives,
	 * nothing is re-posted, so stepping does not resume by itself.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (vp != null && !isTouching) {
				if (imageResIds.length > (int) vp.getTag(R.id.viewpage_postion) + 1) {
					vp.setCurrentItem(vp.getCurrentItem() + 1);
					sendEmptyMessageDelayed(1001, AUTO_SCROLL_INTERVAL);
				} else {
					handler.removeMessages(1001);
				}
			}
		}
	};

	public LunBoManager(Context mContext) {
		this.mContext = mContext;
	}

	public View createView() {
		View   view = LayoutInflater.from(mContext).inflate(R.layout.guide_lunbo, null);
		// Binding must come before setupViewPager, because setupViewPager uses vp.
		unbinder = ButterKnife.bind(this, view);
		setupViewPager();
		return view;
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageSelected(int i) {
		vp.setTag(R.id.viewpage_postion,i);
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	// 设置ViewPager
	public void setupViewPager() {
		pagerAdapter = new PhotoPagerAdapter(mContext, imageResIds, this);
		vp.setAdapter(pagerAdapter);
		vp.setOnPageChangeListener(this);
		vp.setCurrentItem(0);
		// The handler casts this tag to int, so the tag must be set before the first message is
		// posted.
		vp.setTag(R.id.viewpage_postion,0);
		handler.sendEmptyMessageDelayed(1001, AUTO_SCROLL_INTERVAL);
		vp.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		// The clicked page carries its index in a tag. Only the last index opens the theme
		// fragment, and mContext must then be a SplashActivity for the cast to succeed.
		if((int) v.getTag(R.id.lunbo_postion)==imageResIds.length-1){
			((SplashActivity)mContext).showThemeFragment();
		}
	}

	public void destory(){
		if(vp!=null){
			handler.removeMessages(1001);

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: // 按下
			case MotionEvent.ACTION_MOVE: // 移动
				isTouching = true;
				break;
			case MotionEvent.ACTION_CANCEL: // 非正常取消、离开
			case MotionEvent.ACTION_UP: // 抬起
				isTouching = false;
				break;
			default:
				break;
		}
		// Returning false lets the pager still handle the gesture; this method only records
		// whether a finger is down.
		return false;
	}
}
