/*
 * A ViewGroup that holds menu item views side by side and starts hidden as GONE. addItemView
 * builds a TextView when the item has text, or otherwise an ImageView from its icon, stores the
 * MenuItem as the view's tag and appends the view. onMeasure and onLayout read that tag back to
 * give each child exactly item.width, placing direction-1 items from the left edge rightward and
 * all others from the right edge leftward.
 */
package com.selretix.bunny.sdlv;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class ItemBackGroundLayout extends ViewGroup {

	/**
	 * ItemView集合
	 */
	private List<View> itemViews;
	/**
	 * 左侧条目的下一个起始坐标，右侧条目的当前右边界
	 */
	private int leftOffset = 0, rightEdge = 0;

	public ItemBackGroundLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.itemViews = new ArrayList<View>();
		setVisibility(View.GONE);
	}

	public ItemBackGroundLayout(Context context) {
		this(context, null);
	}

	public ItemBackGroundLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 添加item
	 * 
	 * @param item
	 */
	protected View addItemView(MenuItem item) {
		// Using the current child count as the index appends the new view after all existing ones.
		int index = getChildCount();
		View childView = null;
		if (!TextUtils.isEmpty(item.text)) {
			childView = new TextView(getContext());
			ViewBackgroundHelper.setBackground(childView, item.background);
			((TextView) childView).setText(item.text);
			((TextView) childView).setTextSize(item.textSize);
			((TextView) childView).setTextColor(item.textColor);
			((TextView) childView).setGravity(Gravity.CENTER);
		} else {
			// An item with neither text nor icon is rejected; when both are set, text wins and the
			// icon is ignored.
			if (item.icon == null) {
				throw new IllegalArgumentException("必须得有一个!");
			} else {
				childView = new ImageView(getContext());
				ViewBackgroundHelper.setBackground(childView, item.background);
				((ImageView) childView).setImageDrawable(item.icon);
				((ImageView) childView).setScaleType(ImageView.ScaleType.CENTER);
			}
		}

		// onMeasure and onLayout cast every child's tag to MenuItem, so children must be added
		// through this method.
		childView.setTag(item);
		addView(childView, index, new LayoutParams(item.width,
				ViewGroup.LayoutParams.MATCH_PARENT));
		requestLayout();
		itemViews.add(childView);
		return childView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			MenuItem item = (MenuItem) childView.getTag();
			// The width is forced to exactly item.width whatever the parent allows, while the
			// height spec passes through unchanged.
			int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(item.width,
					MeasureSpec.EXACTLY);
			measureChild(childView, childWidthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		leftOffset = 0;
		rightEdge = getMeasuredWidth();
		// With width 300 and items A(direction 1, width 80), B(direction 0, width 100),
		// C(direction 1, width 60), A spans 0 to 80, B spans 200 to 300 and C spans 80 to 140.
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			MenuItem item = (MenuItem) childView.getTag();
			// 方向为1的条目从左向右排列，其余从右向左排列
			if (item.direction == 1) {
				childView.layout(leftOffset, t, item.width + leftOffset, b);
				leftOffset += item.width;
			} else {
				childView.layout(rightEdge - item.width, t, rightEdge, b);
				rightEdge -= item.width;
			}
		}
	}

	protected List<View> getItemViews() {
		// This returns the live list, in the order the views were added.
		return this.itemViews;
	}

}
