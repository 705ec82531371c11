/*
 * Bottom popup with a spinner date picker that passes the chosen day, formatted as YYYY_MM_DD, to
 * a ChooseDateListener when finish is tapped. The constructor limits the picker to the range from
 * the first day of the year four years back to one year after today. It takes the starting day
 * from the saved "sugery_date" session string. A single Calendar, c, is reused for the lower
 * bound, the upper bound, the starting day and each spinner change, so those steps must stay in
 * this order.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selretix.api.utils.DateStyle;
import com.selretix.api.utils.DateUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.utils.PopWindowUtils;

import java.util.Calendar;
import java.util.Date;

public class DatePickerPop extends PopupWindow {
    private View view;
    public Context context;
    /**
     * This calendar is shared and mutable, and each set call overwrites only the fields it names,
     * so the hour and minute from earlier steps carry into later dates.
     */
    final Calendar c = Calendar.getInstance();
    final Calendar c2 = Calendar.getInstance();
    /**
     * Today's date, captured when the popup is built; the bounds and fallback days are all derived
     * from these three values.
     */
    int mYear = c.get(Calendar.YEAR);
    int mMonth = c.get(Calendar.MONTH);
    int mDay = c.get(Calendar.DAY_OF_MONTH);
    String date;
    TextView cancle, finish;
    private ChooseDateListener chooseDateListener;
    private LyDatePicker datepicker;
    TextView title;
    private String titleName;

    public DatePickerPop(final Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.pop_choose_date, null);
        cancle = (TextView) view.findViewById(R.id.cancle);
        finish = (TextView) view.findViewById(R.id.finish);
        title = (TextView) view.findViewById(R.id.title);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        view.findViewById(R.id.main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopWindowUtils.diss(DatePickerPop.this, context, null);
            }
        });
        datepicker = (LyDatePicker) view.findViewById(R.id.datepicker);
        datepicker.setCalendarViewShown(false);
        datepicker.setDividerColor(context.getResources().getColor(R.color.color_999999));
        datepicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // Lower bound: midnight on January 1 of the year four years back. For example, if the
        // popup is built in year Y, the earliest selectable day is the first day of Y-4.
        c.set(mYear-4, 0, 1 , 0 , 0 , 0);
        final String minDate = DateUtil.DateToString(c.getTime(), DateStyle.YYYY_MM_DD);
        // Formatting and then parsing gives the lower bound as a day value that can be compared
        // with the parsed session date.
        long minTime = DateUtil.StringToDate(minDate).getTime();
        datepicker.setMinDate(c.getTimeInMillis());
        String sugeryDate = Session.getInstance(context).loadString("sugery_date", "");
        int mYear_pick;
        int mMonth_pick;
        int mDay_pick;
        // The start year is computed one year ahead and reduced by one when the picker is
        // initialised. An empty value starts on today, and a valid saved date on or after the
        // lower bound starts on that same date. An unparseable or earlier date starts one year
        // before today.
        if (TextUtils.isEmpty(sugeryDate)) {
            mYear_pick = mYear + 1;
            mMonth_pick = mMonth;
            mDay_pick = mDay;
        } else {
            Date parseDate = DateUtil.StringToDate(sugeryDate);
            if (parseDate != null) {
                long sugeryTime = parseDate.getTime();
                c.setTime(parseDate);
                c.add(Calendar.YEAR, 1);
                if (sugeryTime >= minTime) {
                    mYear_pick = c.get(Calendar.YEAR);
                    mMonth_pick = c.get(Calendar.MONTH);
                    mDay_pick = c.get(Calendar.DAY_OF_MONTH);
                } else {
                    mYear_pick = mYear;
                    mMonth_pick = mMonth;
                    mDay_pick = mDay;
                }
            } else {
                mYear_pick = mYear;
                mMonth_pick = mMonth;
                mDay_pick = mDay;
            }

        }
        // Upper bound: one year after today. It must be set before c is reused for the starting
        // day.
        c.set(mYear+1, mMonth, mDay);
        datepicker.setMaxDate(c.getTimeInMillis() );
        c.set(mYear_pick-1, mMonth_pick , mDay_pick );
        // Prefilled so that tapping finish without moving a spinner still returns the starting
        // day.
        date = DateUtil.DateToString(c.getTime(), DateStyle.YYYY_MM_DD);
        LogUtils.e("c.getTime()"+ c.getTime().toString());
        LogUtils.e("c.getTime()date"+ date);
        datepicker.setSpinnersShown(true);
        datepicker.init(mYear_pick-1, mMonth_pick, mDay_pick, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged( DatePicker view, int year, int monthOfYear, int dayOfMonth ) {
                c.set(year, monthOfYear, dayOfMonth);
                LogUtils.e("c.getTime()"+ c.getTime().toString());
                date = DateUtil.DateToString(c.getTime(), DateStyle.YYYY_MM_DD);
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (chooseDateListener != null) {
                    if (!TextUtils.isEmpty(date)){
                        LogUtils.e(date);
                        chooseDateListener.chooseDateListener(date);
                    }else{
                        // If date is empty, this falls back to whatever day c currently holds.
                        date = DateUtil.DateToString(c.getTime(), DateStyle.YYYY_MM_DD);
                        LogUtils.e(date);
                        chooseDateListener.chooseDateListener(date);
                    }
                }
                dismiss();
            }
        });
    }

    public void setTitleName( String titleName ) {
        this.titleName = titleName;
        title.setText(titleName);
    }

    /**
     * Finish reaches PopWindowUtils.diss through this method after the window closes, while the
     * backdrop calls PopWindowUtils.diss directly.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        PopWindowUtils.diss(this, context, null);
    }


	/*popwindow picker choose date*/

    public void setChooseDateListener(ChooseDateListener chooseDateListener) {
        this.chooseDateListener = chooseDateListener;
    }

    public interface ChooseDateListener {
        void chooseDateListener(String date);

    }
}
