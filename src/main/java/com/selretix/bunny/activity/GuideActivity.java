/*
 * Shows a two-page swipe guide whose drawables go from guideDataList through GuideDataAdapter into
 * a SliderViewPager, with one dot per image. The enter button is visible only on the second page;
 * it and the skip button both store the current version name under GUIDE_VERSIONNAME in mSession
 * and finish the activity. The back key calls Tools.appExit instead of just closing this screen.
 */
package com.selretix.bunny.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.selretix.bunny.R;
import com.selretix.bunny.adapter.GuideDataAdapter;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.utils.Tools;
import com.selretix.bunny.view.sliderviewpager.DotView;
import com.selretix.bunny.view.sliderviewpager.SliderViewPager;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private GuideDataAdapter guideDataAdapter;
	private SliderViewPager demo_slider_banner;
	private DotView demo_slider_banner_indicator;
	private ImageView guide_into_btn;
	private ImageView guide_skip_btn;
	/**
	 * Page drawables in order; its length sets the dot count, and onPageSelected treats index 1 as
	 * the page that shows the enter button.
	 */
	private int[] guideDataList = new int[] {

			R.drawable.guide_one,
			R.drawable.guide_two };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		initViews();
		guideDataAdapter = new GuideDataAdapter(this);
		guideDataAdapter.setImages(guideDataList);
		demo_slider_banner.setAdapter(guideDataAdapter);
		demo_slider_banner.setDotNum(guideDataList.length);
		demo_slider_banner.setOnPageChangeListener(this);



	}

	private void initViews() {
		demo_slider_banner=(SliderViewPager) findViewById(R.id.demo_slider_banner);
		demo_slider_banner_indicator=(DotView) findViewById(R.id.demo_slider_banner_indicator);

		guide_into_btn=(ImageView) findViewById(R.id.guide_into_btn);
		guide_skip_btn=(ImageView) findViewById(R.id.guide_skip_btn);
		// Shared by both buttons, so skipping and entering record the same version name before
		// closing.
		View.OnClickListener enter = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSession.putString("GUIDE_VERSIONNAME", mSession.getVersionName());
				finish();
			}
		};
		guide_into_btn.setOnClickListener(enter);
		guide_skip_btn.setOnClickListener(enter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	float oldV=0;
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the selected page index as a float.
		oldV=arg0;
		if (arg0 == 1) {
			guide_into_btn.setVisibility(View.VISIBLE);
		} else {
			guide_into_btn.setVisibility(View.GONE);
		}
	}


	/**
	 * A duration of 0 with fillAfter applies the end alpha at once and keeps it after the
	 * animation ends.
	 */
	private void setAlphaAnimation(float start, float end,View v) {
		AlphaAnimation m_AlphaAnimation = new AlphaAnimation(
				start, end);
		// 设置动画执行时间
		m_AlphaAnimation.setDuration(0);
		// 使控件停留在结束位置上
		m_AlphaAnimation.setFillAfter(true);
		v.startAnimation(m_AlphaAnimation);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the back key so the default finish does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Tools.appExit(this);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setTv_next() {

	}

	@Override
	public void setIcBack() {

	}

	@Override
	protected void deialOnServerError(AppApi.Action act) {

	}

	@Override
	protected void deialForidenPermission(AppApi.Action act) {

	}

	@Override
	protected void deialOnIntentError(AppApi.Action act) {

	}

}
