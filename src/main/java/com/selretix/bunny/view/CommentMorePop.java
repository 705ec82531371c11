/*
 * Builds a full-width popup with one action button, a cancel button and a backdrop. The action
 * button's label and the code it reports both come from setType, while cancel and the backdrop
 * only close the popup. Every close path goes through the overridden dismiss, which calls the
 * listener's popDissmiss first, so setListener must be called before the popup is shown.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selretix.bunny.R;

public class CommentMorePop extends PopupWindow {

	private RelativeLayout main;

	private LinearLayout ll_popup;

	private Context context;

	private PopListener listener;

	private int type;

	private TextView btn;

	public CommentMorePop(Context context) {
		this(context, null);
	}

	public CommentMorePop(Context context, View v) {
		this.context = context;
		View mMenuView = View.inflate(context,
				R.layout.item_popupwindows_more, null);
		setContentView(mMenuView);
		ll_popup = (LinearLayout) mMenuView.findViewById(R.id.ll_popup);
		((RelativeLayout) mMenuView.findViewById(R.id.main)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// An empty background drawable, together with the focusable and outside-touchable
		// settings, lets a tap outside the window or the back key dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		btn = (TextView) mMenuView.findViewById(R.id.item_follow);
		TextView tvCancel = (TextView) mMenuView.findViewById(R.id.cancle);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports the type last passed to setType, which is 0 if setType was never called,
				// and then closes through dismiss.
				listener.onclickButton(type);
				dismiss();
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	public void setListener(PopListener listener) {
		this.listener = listener;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void dismiss() {
		listener.popDissmiss();
		super.dismiss();
	}

	/**
	 * Only 1, 2 and 3 change the button label; any other value is still stored and reported on
	 * click, and the previous label stays.
	 */
	public void setType(int type) {
		this.type = type;
		if (type == 1)
			btn.setText("关注");
		if (type == 2)
			btn.setText("取消关注");
		if (type == 3)
			btn.setText("删除");
	}

	public interface PopListener {
		void onclickButton(int type);

		void popDissmiss();
	}
}
