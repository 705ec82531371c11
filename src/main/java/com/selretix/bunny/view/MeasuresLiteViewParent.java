/*
 * Frame layout whose child at index 0 is a background view and whose child at index 1 is a
 * MeasuresLiteView. setPath decodes an image file at the target size and gives the same bitmap and
 * size to both children. The child references are only filled in by onLayout, so a setPath call
 * before the first layout decodes the image but updates neither child.
 */
package com.selretix.bunny.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selretix.bunny.utils.CompressBitmap;
import com.selretix.bunny.utils.PictureFileUtils;

public class MeasuresLiteViewParent extends FrameLayout {

	private Bitmap cachebBitmap;
	private MeasuresLiteView measuresLiteView;
	private MeasureLiteViewBackGround measureLiteGround;

	public MeasuresLiteViewParent(Context context) {
		this(context, null);
	}


	public MeasuresLiteViewParent(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	/**
	 * Only this constructor and those chaining into it reach init. The four-argument constructor
	 * does not.
	 */
	public MeasuresLiteViewParent(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(21)
	public MeasuresLiteViewParent(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The casts assume this child order; any other view type at either index throws
		// ClassCastException during layout.
		measuresLiteView = (MeasuresLiteView) getChildAt(1);
		measureLiteGround = (MeasureLiteViewBackGround) getChildAt(0);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	public void setPath(String savePath, int width, int height) {
		Bitmap bitmap = PictureFileUtils.getSmallBitmap(savePath, width, height);
		cachebBitmap = CompressBitmap.centerInside(bitmap, width, height);

		// Both children receive the same bitmap instance and target size, so their centring
		// offsets match.
		if (measuresLiteView != null) {
			measuresLiteView.setmBitmap(cachebBitmap, width, height);
		}
		if (measureLiteGround != null) {
			measureLiteGround.setmBitmap(cachebBitmap, width, height);
		}

	}

	private void init(Context context) {
	}


}
