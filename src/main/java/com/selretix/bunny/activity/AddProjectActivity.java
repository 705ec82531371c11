/*
 * Edits a timed project's name and its duration in seconds, then saves both when the user leaves
 * the screen. onCreate runs findView first, because it inflates the popup with the two pickers.
 * initData then reads the name, duration and ids from the intent, and setData shows mm:ss and
 * fills minu and seco. initPop uses those strings to preset the pickers. The second picker's range
 * follows the chosen minute: minute 0 offers 01 to 59, minute 60 offers only 00, and others offer
 * 00 to 59, so a picked duration is between 1 and 3600 seconds. The back key and the title back
 * button both delete the stored project and add it again with the current values.
 */
package com.selretix.bunny.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.utils.TimeProjectUtils;
import com.selretix.bunny.view.MyNumberPicker;

import java.util.ArrayList;
import java.util.List;

public class AddProjectActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.title_button)
    ImageView titleButton;
    @BindView(R.id.title_add)
    ImageView titleAdd;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_project_add_name)
    EditText tvProjectAddName;
    @BindView(R.id.tv_project_add_time)
    TextView tvProjectAddTime;
    private int position;
    private String projectNa;
    private long projectTime;
    private int calculatorId;
    private int projectId;

    /**
     * 时间设置的控件
     */
    private PopupWindow popTime;
    private View rootView;//根布局
    private MyNumberPicker pickMinute;//分钟
    private MyNumberPicker pickSecond;//秒
    private View timeView;

    /**
     * min and sec hold numeric minutes and seconds. minu and seco are their two-digit strings,
     * used to find the matching picker entries.
     */
    private long min;//转换为分钟
    private String minu; //转换为分钟
    private long sec;//转换为秒
    private String seco;//转换为秒

    /**
     * A picker's value is an index into these lists, so each list must hold exactly the entries
     * its picker's range covers.
     */
    private List<String> minuteData; //分钟的数据
    private List<String> secondData; //秒的数据
    private TextView tv_time_right;
    private String minute;
    private String second;

    private TextView tv_time_cancle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_project);
        ButterKnife.bind(this);
        findView();
        initData();
        setData();
        initPop();
        setListener();
    }

    /**
     * 初始化时间控件
     */
    private void initPop() {

        minuteData = new ArrayList<>();
        secondData = new ArrayList<>();
        //时间
        popTime = new PopupWindow(timeView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);

        // A touch that reaches the popup's root view closes the popup. Returning false leaves the
        // event unconsumed.
        timeView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                close(popTime);
                return false;
            }
        });


        //初始化分钟的数据
        for (int i = 0; i < 10; i++) {
            // minuteData ends up as "00" to "60", 61 entries, matching the minute picker's range
            // of 0 to 60.
            minuteData.add("0" + i);
        }
        for (int i = 10; i < 61; i++) {
            minuteData.add(i + "");
        }
        //得出和传入的时间一致的值
        int j = 0;
        // Finds the index of the current minutes string. For 125 seconds, minu is "02" and j = 2.
        // If there is no match, for instance over 60 minutes, j stays 0.
        for (int i = 0; i < minuteData.size(); i++) {
            if (minuteData.get(i).equals(minu)) {
                j = i;
            }
        }
        pickMinute.setMaxValue(60);
        pickMinute.setMinValue(0);
        String[] mapDataNormal = minuteData.toArray(new String[minuteData.size()]);
        pickMinute.setDisplayedValues(mapDataNormal);
        pickMinute.setValue(j);



        //设置秒的初始值
        //先判断分钟是不是0
        if (j == 0) {
            minZero();
        } else if (j == 60) {
            minSixty();

        } else {
            minNzero();

        }

        //设置秒的上次定格的结果
        int tem = 20;
        // tem starts at index 20 and is replaced by the index of seco in the list built for the
        // preset minute. Matching by string matters because the minute-0 list is shifted by one:
        // there "05" sits at index 4.
        for (int i = 0; i < secondData.size(); i++) {
            if (secondData.get(i).equals(seco)) {
                tem = i;
            }
        }
        pickSecond.setValue(tem);
    }

    private void setListener() {
        //时间选择
        tvProjectAddTime.setOnClickListener(this);

        //时间弹窗
        tv_time_right.setOnClickListener(this);

        tv_time_cancle.setOnClickListener(this);

        //返回按钮
        titleBack.setOnClickListener(this);

        pickMinute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal is an index into minuteData, so reading the string shows whether the edge
                // minutes 00 or 60 were chosen.
                String fen = minuteData.get(newVal);
                if (fen.equals("00")) {
                    minZero();

                } else if (fen.equals("60")) {
                    minSixty();

                } else {
                    minNzero();

                }


            }
        });
    }

    /**
     * 当分钟不是0的时候
     */
    private void minNzero() {
        secondData.clear();
        for (int i = 0; i < 10; i++) {
            secondData.add("0" + i);
        }
        for (int i = 10; i < 60; i++) {
            secondData.add(i + "");

        }
        String[] mapDataNormal = secondData.toArray(new String[secondData.size()]);
        // When the range grows, the longer display array is set before the maximum, and when it
        // shrinks, the maximum is lowered first. This way the display array is never shorter than
        // the range. For example, going from minute 60 (maximum 0) to 60 entries takes the first
        // branch.
        if (mapDataNormal.length - 1 > pickSecond.getMaxValue()) {
            pickSecond.setDisplayedValues(mapDataNormal);
            pickSecond.setMaxValue(secondData.size() - 1);
        } else {
            pickSecond.setMaxValue(secondData.size() - 1);
            pickSecond.setDisplayedValues(mapDataNormal);
        }
        pickSecond.setMinValue(0);
    }

    /**
     * 是分钟为0的时候
     */
    private void minZero() {
        secondData.clear();
        // Starts at 01, so 00:00 cannot be picked.
        for (int i = 1; i < 10; i++) {
            secondData.add("0" + i);
        }
        for (int i = 10; i < 60; i++) {
            secondData.add(i + "");

        }
        String[] mapDataNormal = secondData.toArray(new String[secondData.size()]);
        if (mapDataNormal.length - 1 > pickSecond.getMaxValue()) {
            pickSecond.setDisplayedValues(mapDataNormal);
            pickSecond.setMaxValue(secondData.size() - 1);
        } else {
            pickSecond.setMaxValue(secondData.size() - 1);
            pickSecond.setDisplayedValues(mapDataNormal);
        }
        pickSecond.setMinValue(0);
    }


    /**
     * 当时间是60的时候
     */
    private void minSixty() {
        secondData.clear();
        secondData.add("00");
        String[] mapDataNormal = secondData.toArray(new String[secondData.size()]);
        // Narrows the range to 0..0 before installing the one-entry array, then forces the value
        // to 0 for a total of exactly 60:00.
        pickSecond.setMaxValue(0);
        pickSecond.setMinValue(0);
        pickSecond.setDisplayedValues(mapDataNormal);
        pickSecond.setValue(0);
    }

    /**
     * 时间选择弹窗消失
     */
    private void close(PopupWindow pop) {
        // Does nothing if the popup is not showing. Otherwise it dismisses it and sets window
        // alpha back to 1, undoing the 0.7 dim from showTimePop.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }

    private void setData() {
        tvProjectAddName.setText(projectNa);
        // Places the cursor at the end of the prefilled name.
        tvProjectAddName.setSelection(projectNa.length());
        //转换为时间
        min = projectTime / 60;
        minu = String.format("%02d", min);
        sec = projectTime % 60;
        seco = String.format("%02d", sec);
        tvProjectAddTime.setText(minu + ":" + seco);

    }


    private void initData() {
        //获取activity传递的数据
        Intent intent = getIntent();
        projectNa = intent.getStringExtra("projectName");
        // Missing extras fall back to 0 for the duration and ids.
        projectTime = intent.getLongExtra("projectTime", 0);
        calculatorId = intent.getIntExtra("calculatorId", 0);
        projectId = intent.getIntExtra("projectId", 0);
        position = intent.getIntExtra("position", 0);
        intent.getStringExtra("Edit");
        titleTv.setText("编辑项目");


    }

    private void findView() {

        // The activity's own content view, used as the anchor for showAtLocation.
        rootView = findViewById(android.R.id.content);

        timeView = LayoutInflater.from(this).inflate(R.layout.pop_time, null);

        pickMinute = (MyNumberPicker) timeView.findViewById(R.id.pv_pop_minute);//分钟
        pickMinute.setNumberPickerDividerColor(pickMinute);
        pickSecond = (MyNumberPicker) timeView.findViewById(R.id.pv_pop_second);//秒
        pickSecond.setNumberPickerDividerColor(pickSecond);

        tv_time_cancle = (TextView) timeView.findViewById(R.id.tv_time_cancle);
        tv_time_right = (TextView) timeView.findViewById(R.id.tv_time_right);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_project_add_time:
                //时间选择
                showTimePop();

                break;
            case R.id.tv_time_cancle:
                //取消弹窗
                close(popTime);

                break;
            case R.id.tv_time_right:
                //时间确定之后，时间改变
                getProjectTime();

                break;
        }
    }

    private void getProjectTime() {
        //分钟和秒，这边用字符串
        minute = minuteData.get(pickMinute.getValue());
        second = secondData.get(pickSecond.getValue());
        tvProjectAddTime.setText(minute + ":" + second);
        min = Long.parseLong(minute);
        sec = Long.parseLong(second);
        projectTime = min * 60 + sec;

        close(popTime);
    }

    /**
     * 显示时间选择
     */
    private void showTimePop() {

        //隐藏输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard before showing the popup at the top of the content view, then dims
        // the window to 0.7.
        imm.hideSoftInputFromWindow(tvProjectAddName.getWindowToken(), 0);
        tvProjectAddName.clearFocus();

        popTime.showAtLocation(rootView, Gravity.TOP, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
    }


    @Override
    public void setIcBack() {
        // The title back button saves the same way as the back key.
        didSave();

    }

    @Override
    public void setTv_next() {

    }
    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves and finishes inside didSave. false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            didSave();
        }
        return false;
    }

    /**
     * 点击返回键按钮
     */
    private void didSave() {
        //隐藏输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tvProjectAddName.getWindowToken(), 0);
        tvProjectAddName.clearFocus();

        //删除
        TimeProjectUtils.deleteTimeProject(calculatorId, projectId);
        String name = tvProjectAddName.getText() + "";
        if (TextUtils.isEmpty(name)) {
            name = projectNa;
        }
        //添加
        TimeProjectUtils.addTimeProject(name, projectTime, calculatorId, projectId, position,0);
        finish();
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }
}
