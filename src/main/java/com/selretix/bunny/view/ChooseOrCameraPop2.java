/*
 * Popup with camera, album, measurement and cancel entries, all of which are always shown. Each
 * entry other than cancel calls the matching PopListener method and then dismisses the window;
 * tapping cancel or the outer main layout only dismisses it. The listener is called directly, so
 * setListener should be called before the window is shown.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selretix.bunny.R;
import com.selretix.bunny.utils.PopWindowUtils;

public class ChooseOrCameraPop2 extends PopupWindow {
	private PopListener listener;
	private Context context;
	private LinearLayout ll_popup;
	private RelativeLayout main;
	
	public ChooseOrCameraPop2(Context context) {
		this(context, null);
	}

	public ChooseOrCameraPop2(Context context, View anchor) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.item_popupwindows2, null);
		this.setContentView(view);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		main = (RelativeLayout)view.findViewById(R.id.main);
		main.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.main);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// On older Android versions, PopupWindow dismisses on an outside touch only when a
		// background is set, which pairs with setOutsideTouchable below.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setTouchable(true);
		// 设置外部可点击
		this.setOutsideTouchable(true);
		TextView tv_camera = (TextView) view
				.findViewById(R.id.item_popupwindows_camera);
		TextView tv_photo = (TextView) view
				.findViewById(R.id.item_popupwindows_Photo);
		TextView cancle = (TextView) view.findViewById(R.id.cancle);
		TextView tv_whar = (TextView) view.findViewById(R.id.item_popupwindows_wharMeasure);
		// Here the measurement entry maps to whatMeasure, while ChooseOrCameraPop reports the same
		// entry as clickPhotos.
		tv_whar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.whatMeasure();
				dismiss();
			}
		});
		// 设置按钮监听
		tv_camera.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listener.clickCamera();
				dismiss();
			}
		});
		tv_photo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listener.clickPhotos();
				dismiss();
			}
		});
		cancle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setListener(PopListener listener) {
		this.listener = listener;
	}

	/**
	 * Each callback runs before the window closes.
	 */
	public interface PopListener {
		void clickCamera();

		void clickPhotos();

		void whatMeasure();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		PopWindowUtils.diss(this, context, null);
	}

}
