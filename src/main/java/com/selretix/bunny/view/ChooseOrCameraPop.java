/*
 * Popup that offers camera, photo album and cancel, plus a measurement entry and a video entry
 * when type is non-zero, and forwards each choice to a PopListener. The constructor taking two
 * ints does the full setup, and the constructor taking one int delegates to it with 0. The
 * constructor taking a View repeats the same setup but never assigns type, so type stays 0 there.
 * Every entry except measurement closes the window after notifying the listener. The click
 * handlers call the listener directly, so setListener should be called before the window is shown.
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

@Deprecated
public class ChooseOrCameraPop extends PopupWindow {
	private PopListener listener;
	/**
	 * 0 hides the measurement and video entries; any other value shows them.
	 */
	public int type = 0;
	private Context context;
	private LinearLayout ll_popup;
	private RelativeLayout main;
	TextView bt1;

	/**
	 * dectype becomes type.
	 */
	public ChooseOrCameraPop(Context context, int dectype, int phototype) {
		this.type = dectype;
		this.context = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_popupwindows, null);
		setContentView(view);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		main = (RelativeLayout) view.findViewById(R.id.main);
		main.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.main);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setTouchable(true);
		// 设置外部可点击
		this.setOutsideTouchable(true);
		bt1 = (TextView) view.findViewById(R.id.item_popupwindows_camera);
		TextView bt2 = (TextView) view.findViewById(R.id.item_popupwindows_Photo);
		TextView bt3 = (TextView) view.findViewById(R.id.cancle);
		TextView wharM = (TextView) view.findViewById(R.id.item_popupwindows_wharMeasure);
		TextView recordVideo = (TextView) view.findViewById(R.id.video);
		// Visibility is decided once, here; changing type after construction does not show or hide
		// these entries.
		if (type == 0) {
			wharM.setVisibility(View.GONE);
			recordVideo.setVisibility(View.GONE);
		}
		// 设置按钮监听
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listener.clickCamera();
				dismiss();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listener.clickPhotos();
				dismiss();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// Reports through clickPhotos, the same as the album entry, and leaves the window open.
		wharM.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.clickPhotos();
			}
		});
		recordVideo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.recordVideo();
				dismiss();
			}
		});
	}

	public ChooseOrCameraPop(Context context) {
		this(context, null);
	}

	public ChooseOrCameraPop(Context context, View view) {
		this.context = context;
		View viewtemp = LayoutInflater.from(context).inflate(
				R.layout.item_popupwindows, null);
		setContentView(viewtemp);
		ll_popup = (LinearLayout) viewtemp.findViewById(R.id.ll_popup);
		main = (RelativeLayout) viewtemp.findViewById(R.id.main);
		main.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		RelativeLayout layout = (RelativeLayout) viewtemp.findViewById(R.id.main);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setTouchable(true);
		// 设置外部可点击
		this.setOutsideTouchable(true);
		bt1 = (TextView) viewtemp.findViewById(R.id.item_popupwindows_camera);
		TextView bt2 = (TextView) viewtemp
				.findViewById(R.id.item_popupwindows_Photo);
		TextView bt3 = (TextView) viewtemp.findViewById(R.id.cancle);
		TextView wharM = (TextView) viewtemp
				.findViewById(R.id.item_popupwindows_wharMeasure);
		TextView recordVideo = (TextView) viewtemp.findViewById(R.id.video);
		// type keeps its initial 0 in this constructor, so this check always hides both entries.
		if (type == 0) {
			wharM.setVisibility(View.GONE);
			recordVideo.setVisibility(View.GONE);
		}
		// 设置按钮监听
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listener.clickCamera();
				dismiss();
			}
		});

		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listener.clickPhotos();
				dismiss();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		wharM.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.clickPhotos();
			}
		});
		recordVideo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.recordVideo();
				dismiss();
			}
		});
	}

	/**
	 * Shortcut for the full constructor with phototype 0.
	 */
	public ChooseOrCameraPop(Context context, int type) {
		this(context, type, 0);
	}

	public void setListener(PopListener listener) {
		this.listener = listener;
	}

	public interface PopListener {
		void clickCamera();

		void clickPhotos();

		void recordVideo();
	}

	/**
	 * Only delegates to PopupWindow.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		PopWindowUtils.diss(this, context, null);
	}
	/**
	 * Relabels the camera entry to "拍照"; does nothing if the camera view was not found.
	 */
	public void setCameraPhotoDes(){
		if(bt1!=null)
		bt1.setText("拍照");
	}

}
