/*
 * Two linked number pickers let the user choose a province and then one of its cities, and the
 * confirmed pair is handed to a ChooseAddListener as a Province. The province list must be
 * supplied with setAddresses before the window is shown, because both show methods read it to fill
 * the first wheel and then call setCityAdapter for the first province. The shared bean collects
 * the current province and city ids and names. Each wheel's change listener updates its half, and
 * a province change reloads the city wheel and resets the city to its first entry.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnScrollListener;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.bean.Address;
import com.selretix.bunny.bean.Province;
import com.selretix.bunny.utils.PopWindowUtils;

import java.util.List;

/**
 *  地址选择器选择省市
 *
 */
public class ChooseAddressPop extends PopupWindow {
	private View view;
	private LyNumberPicker numberPicker1;
	private LyNumberPicker numberPicker2;
	private RelativeLayout main;
	/**
	 * The full province list; each entry's citys list feeds the second wheel.
	 */
	private List<Address> addresses;
	/**
	 * The city list currently shown in the second wheel. It is null until the first setCityAdapter
	 * call, and it is compared with the next list to choose the update order.
	 */
	private List<Province> provinces;
	private ChooseAddListener chooseAddListener;
	private Context context;

	/**
	 * The selection being built; callers can read it directly.
	 */
	public Province bean;

	public ChooseAddressPop(Context context) {
		this(context, null);
	}

	public ChooseAddressPop(Context context, View anchor) {
		this.context = context;
		this.view = LayoutInflater.from(context).inflate(
				R.layout.item_popupwindow_address, null);
		this.setContentView(this.view);
		bean = new Province();
		main = (RelativeLayout) view.findViewById(R.id.main);
		main.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooseAddressPop.this.dismiss();
			}
		});
		((RelativeLayout) view.findViewById(R.id.main))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ChooseAddressPop.this.dismiss();
					}
				});

		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setTouchable(true);
		// 设置外部可点击
		this.setOutsideTouchable(true);
		numberPicker1 = (LyNumberPicker) view.findViewById(R.id.numberPicker1);
		numberPicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		numberPicker1.setNumberPickerDividerColor(this.context.getResources()
				.getColor(R.color.color_999999));
		numberPicker2 = (LyNumberPicker) view.findViewById(R.id.numberPicker2);
		numberPicker2.setNumberPickerDividerColor(this.context.getResources()
				.getColor(R.color.color_999999));
		numberPicker2.getChildAt(0).setFocusable(false);

		TextView tvCancel=(TextView) view.findViewById(R.id.cancle);
		TextView tvSure=(TextView) view.findViewById(R.id.finish);
		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseAddressPop.this.dismiss();
			}
		});
		tvSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An id of 0 or less counts as no selection, so the user sees a toast and nothing
				// is reported; the window closes either way.
				if (bean != null && bean.province_id > 0
						&& bean.city_id > 0) {
					ChooseAddressPop.this.chooseAddListener.onChoose(bean);
				} else {
					ShowMessage.showToast(context, "请选择省或市");
				}
				ChooseAddressPop.this.dismiss();
			}
		});
		numberPicker1.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				// newVal indexes addresses in the same order used to build the displayed province
				// names.
				bean.province_id = addresses.get(newVal).province_id;
				bean.province_name = addresses.get(newVal).province_name;
				setCityAdapter(newVal);
			}
		});
		numberPicker1.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChange(NumberPicker view, int scrollState) {

			}
		});

		numberPicker2.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				// newVal indexes the city list held in provinces, which setCityAdapter keeps in
				// step with what the wheel displays.
				bean.city_id = provinces.get(newVal).city_id;
				bean.city_name = provinces.get(newVal).city_name;
			}
		});

	}

	public interface ChooseAddListener {
		public void onChoose(Province bean);
	}

	public List<Address> getAddresses() {
		return this.addresses;
	}

	public void setAddresses(List<Address> addresses) {
		this.addresses = addresses;
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// Requires addresses to be non-empty, because index 0 is read unconditionally; each time
		// the window is shown, the first province becomes the selection.
		super.showAsDropDown(anchor, xoff, yoff);
		numberPicker1.setValue(0);
		bean.province_id = addresses.get(0).province_id;
		bean.province_name = addresses.get(0).province_name;
		String[] str = new String[addresses.size()];
		for (int i = 0; i < addresses.size(); i++) {
			str[i] = addresses.get(i).province_name;
		}
		numberPicker1.setDisplayedValues(str);
		numberPicker1.setMinValue(0);
		numberPicker1.setWrapSelectorWheel(false);
		numberPicker1.setMaxValue(str.length - 1);
		setCityAdapter(0);
	}

	/**
	 * Loads the cities of the province at index into the second wheel, selects the first city and
	 * records it in bean; that city list must be non-empty.
	 */
	private void setCityAdapter(int index) {
		List<Province> provinceCur = addresses.get(index).citys;
		bean.city_id = provinceCur.get(0).city_id;
		bean.city_name = provinceCur.get(0).city_name;
		String[] str = new String[provinceCur.size()];
		for (int i = 0; i < provinceCur.size(); i++) {
			str[i] = provinceCur.get(i).city_name;
		}
		// NumberPicker ties its display array to the min-max range, so a shorter list needs the
		// max lowered first. For example, going from 5 cities to 3, the max drops to 2 before the
		// 3-label array is set. The first call, with provinces null, takes the else branch.
		if (provinces != null && provinceCur.size() > provinces.size()) {
			/* 新的城市列表比旧的长时，先设置显示数据再设置最大值，避免越界 */
			numberPicker2.setDisplayedValues(str);
			numberPicker2.setMaxValue(str.length - 1);
			
		} else {
			numberPicker2.setMaxValue(str.length - 1);
			numberPicker2.setDisplayedValues(str);
		}
		numberPicker2.setWrapSelectorWheel(false);
		numberPicker2.setValue(0);
		// Stored only after the wheel is updated, so the next call compares against the list just
		// shown.
		provinces = provinceCur;
	}

	@Override
	public void showAtLocation(View anchor, int gravity, int x, int y) {
		// Same setup as showAsDropDown; both show paths reset the wheels to the first province and
		// its first city.
		super.showAtLocation(anchor, gravity, x, y);
		numberPicker1.setValue(0);
		bean.province_id = addresses.get(0).province_id;
		bean.province_name = addresses.get(0).province_name;
		String[] str = new String[addresses.size()];
		for (int i = 0; i < addresses.size(); i++) {
			str[i] = addresses.get(i).province_name;
		}
		numberPicker1.setDisplayedValues(str);
		numberPicker1.setMinValue(0);
		numberPicker1.setWrapSelectorWheel(false);
		numberPicker1.setMaxValue(str.length - 1);
		setCityAdapter(0);
	}

	@Override
	public void dismiss() {
		// Runs super.dismiss first, then passes this window and its context to
		// PopWindowUtils.diss.
		super.dismiss();
		PopWindowUtils.diss(this, context, null);
	}

	public void setListener(ChooseAddListener listener) {
		this.chooseAddListener = listener;
	}

}
