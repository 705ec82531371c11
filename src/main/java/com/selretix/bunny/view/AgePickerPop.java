/*
 * Shows a popup with a wheel of nine fixed age-range labels and hands the confirmed label to a
 * ChooseAgeListener. The constructor inflates the layout, sizes the window and configures the
 * picker, then calls setData, which applies the labels again, preselects index 1 and wires the
 * finish button. On finish, the picker index is mapped back to its label, the label goes to the
 * listener, and the window is dismissed.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.utils.PopWindowUtils;

public class AgePickerPop extends PopupWindow {
	private LyNumberPicker agepicker;
	private View view;
	public Context context;
	TextView cancle;
	TextView finish;
	String age;
	private int value;
	private ChooseAgeListener chooseAgeListener;
	TextView title;
	private String titleName;
	/**
	 * Call this only after the constructor has run, because it writes straight into the title view
	 * found there.
	 */
	public void setTitleName(String titleName) {
		this.titleName = titleName;
		title.setText(titleName);
	}

	public AgePickerPop(Context context) {

		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.pop_choose_age,
				null);
		this.setContentView(view);
		cancle = (TextView) view.findViewById(R.id.cancle);
		finish = (TextView) view.findViewById(R.id.finish_age);
		title = (TextView) view.findViewById(R.id.title);
		agepicker = (LyNumberPicker) view.findViewById(R.id.agepicker);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		view.findViewById(R.id.main).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						PopWindowUtils.diss(AgePickerPop.this, context, null);
					
					}
				});

		agepicker = (LyNumberPicker) view.findViewById(R.id.agepicker);
		
		String[] strs = new String[] { "18岁以下", "18-22岁", "23-26岁",
				"27-30岁", "31-35岁","36-40岁","41-50岁","51-60岁","60岁以上"};
		agepicker.setDisplayedValues(strs);
		agepicker.setMaxValue(strs.length - 1);
		agepicker.setMinValue(0);
		// value is still 0 at this point, so this selects the first label; setData below then
		// moves the selection to index 1.
		agepicker.setValue(value);
		
		agepicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		agepicker.setNumberPickerDividerColor(context.getResources()
				.getColor(R.color.color_999999));
		agepicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		if (agepicker != null) {
			setData();
		}

	}

	/**
	 *  设置数据并加载监听器
	 */
	private void setData() {
		// The labels are kept in a final local so the finish listener can map an index back to
		// text; for example, index 2 gives "23-26岁".
		final String[] strs = new String[] { "18岁以下", "18-22岁", "23-26岁",
				"27-30岁", "31-35岁","36-40岁","41-50岁","51-60岁","60岁以上"};
		agepicker.setDisplayedValues(strs);
		agepicker.setMinValue(0);
		agepicker.setMaxValue(strs.length - 1);
		// The default selection is the second label, "18-22岁".
		agepicker.setValue(1);
		agepicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		agepicker.setNumberPickerDividerColor(context.getResources()
				.getColor(R.color.color_999999));
		agepicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		finish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(chooseAgeListener!=null){
					// The index is stored in the field, so the last confirmed choice is kept after
					// the window closes.
					value = agepicker.getValue();
					age = strs[value];
					// Both branches pass the same label to the listener; only a non-empty label is
					// also logged.
					if(!TextUtils.isEmpty(age)){
					LogUtils.e(age);
					chooseAgeListener.chooseAgeListener(age);
					}else{
						chooseAgeListener.chooseAgeListener(age);
					}
				}

				// The window closes whether or not a listener is set.
				dismiss();

			}
		});

	}

	/**
	 * Runs super.dismiss first, then passes this window and its context to PopWindowUtils.diss.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		PopWindowUtils.diss(this, context, null);
	}
	
	public void setChooseAgeListener(ChooseAgeListener chooseAgeListener) {
		this.chooseAgeListener = chooseAgeListener;
	}

	public interface ChooseAgeListener {
		public void chooseAgeListener(String age);
	}
	

}
