/*
 * Edits one timer: its name, how many times it loops, and an ordered list of up to 20 timed
 * projects that can be added, renamed, deleted and dragged into a new order. onCreate runs in a
 * fixed order: the popup views are inflated, intent extras are read, the loop picker is filled,
 * then the list is wired up. Project rows are reloaded from TimeProjectUtils into one shared list
 * whenever the screen resumes. Saving copies those rows into ProjectUtils and rewrites the timer
 * through CalculatorUtils. Leaving unsaved changes asks through a dialog whether to discard them.
 */
package com.selretix.bunny.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.ProjectAdapter;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.TimeProject;
import com.selretix.bunny.bean.TimerProjectBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.dialog.DialogGiveUpPublish;
import com.selretix.bunny.sdlv.DragListView;
import com.selretix.bunny.sdlv.Menu;
import com.selretix.bunny.sdlv.MenuItem;
import com.selretix.bunny.sdlv.SlideAndDragListView;
import com.selretix.bunny.utils.CalculatorUtils;
import com.selretix.bunny.utils.ProjectUtils;
import com.selretix.bunny.utils.ProjectnPutils;
import com.selretix.bunny.utils.TimeProjectUtils;
import com.selretix.bunny.view.MyNumberPicker;

import java.util.ArrayList;
import java.util.List;

public class CalculatorAddActivity extends BaseActivity implements  SlideAndDragListView.OnItemDeleteListener,
        SlideAndDragListView.OnListItemClickListener, SlideAndDragListView.OnMenuItemClickListener {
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
    @BindView(R.id.iv_add_project)
    ImageView ivAddProject;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.activity_calculator_add)
    LinearLayout activityCalculatorAdd;
    @BindView(R.id.tv_calculator_add_name)
    EditText tvCalculatorAddName;

        @BindView(R.id.tv_calculator_add_lup)
    TextView tvCalculatorAddLup;

        @BindView(R.id.lv_calculator_add)
    SlideAndDragListView lvCalculatorAdd;

        @BindView(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * The name and loop count as they were when the screen opened, taken from the intent;
     * didChange compares against them.
     */
    private Intent intent;
    private String calculatorName;
    private String calculaName;
    private String loopNumber;
    /**
     * Stays 0 when the intent has no "loopNum" extra, as it does for a new timer.
     */
    private long loopNum;
    /**
     * Defaults to 0 when the "calculatorId" extra is missing; every store call on this screen is
     * keyed by it.
     */
    private int calculatorId;
    /**
     * The adapter and the drag listener both keep this exact list instance, so setData refills it
     * in place and never replaces it.
     */
    private List<TimerProjectBean> projectBeenData;
    /**
     * Set when a drag starts and read when it ends, because the row has to be rewritten under the
     * index it lands on.
     */
    private TimerProjectBean timerProjectBea;
    private View lupView;
    private TextView lupCertain;
    private TextView lupCancel;
    //适配器
    private ProjectAdapter projectAdapter;
    // 菜单
    private Menu menu;
    //循环次数
    private PopupWindow popLup;
    private MyNumberPicker myPickerView;
    private String pickLup;
    /**
     * Picker labels "1" to "99"; the picker index is the label's position in this list.
     */
    private List<String> lupData;
    private Handler handler = new Handler();
    /**
     * The position counter read on open, handed back to ProjectnPutils.updateQuit if the edit is
     * abandoned.
     */
    private int nameposition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: getViews inflates the picker that setViews styles, and setViews reads
        // loopNum before initPop uses it to preselect a value.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator_add);
        ButterKnife.bind(this);
        getViews();
        setViews();
        initPop();
        initMenu();
        initData();
        setListeners();
    }

    private void initPop() {
        // Not focusable, so touches outside the popup are not dismissing it; the touch listener
        // below closes it instead.
        popLup = new PopupWindow(lupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        lupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch still reaches the popup's own views.
                close(popLup);
                return false;
            }
        });
        lupData = new ArrayList<>();
        int value = 0;
        // The picker value is an index, not a count. With loopNum 5 the match is at i=5, so
        // value=4, which shows "5". With loopNum 0, or 100 and above, nothing matches and the
        // picker shows "1".
        for (int i = 1; i < 100; i++) {
            lupData.add(i + "");
            if (i == loopNum) {
                value = i - 1;
            }
        }
        String data[] = new String[lupData.size()];
        data = lupData.toArray(data);
        myPickerView.setDisplayedValues(data);
        myPickerView.setMaxValue(data.length - 1);
        myPickerView.setMinValue(0);
        myPickerView.setValue(value);
    }

    /**
     * Undoes the 0.7 dimming set by showLupPop; it does nothing when the popup is null or already
     * hidden.
     */
    private void close(PopupWindow pop) {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }


    /**
     * 初始化菜单
     */
    private void initMenu() {
        // The single menu item is a 100-wide red delete button shown when a row is slid open.
        menu = new Menu(true, false, 0);
        MenuItem addItem = new MenuItem.Builder().setWidth(100)
                .setText("删除")
                .setBackgroundColor(Color.RED)
                .setTextColor(Color.WHITE)
                .setTextSize(14)
                .build();
        menu.addItem(addItem);
        lvCalculatorAdd.setMenu(menu);
    }

    /**
     * Refills the shared list from the store, leaving it empty when the store returns null or no
     * rows, then redraws the list.
     */
    private void setData() {
        List<TimerProjectBean> timerProjectBeen = TimeProjectUtils.selectAllTimeProject(calculatorId);
        projectBeenData.clear();
        if (timerProjectBeen != null && timerProjectBeen.size() > 0) {
            projectBeenData.addAll(timerProjectBeen);
        }
        projectAdapter.notifyDataSetChanged();
    }

    private void initData() {
        projectBeenData = new ArrayList<>();
        projectAdapter = new ProjectAdapter(this, projectBeenData);
        lvCalculatorAdd.setAdapter(projectAdapter);
        // Read once here, before any project is added, so abandoning can restore the counter to
        // this value.
        nameposition = ProjectnPutils.select(calculatorId).getPosition();
    }

    @Override
    public void getViews() {
        super.getViews();
        initTitleBar();
        // Inflated without a parent because it becomes the content of popLup in initPop.
        lupView = LayoutInflater.from(this).inflate(R.layout.pop_lupnum, null);
        lupCancel = (TextView) lupView.findViewById(R.id.tv_lup_cancle);
        lupCertain = (TextView) lupView.findViewById(R.id.tv_lup_certain);
        myPickerView = (MyNumberPicker) lupView.findViewById(R.id.pv_pop_lup);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume means edits made in AddProjectActivity show up when the user
        // comes back.
        setData();
    }

    @Override
    public void setViews() {
        super.setViews();
        myPickerView.setNumberPickerDividerColor(myPickerView);
        intent = getIntent();
        calculatorName = intent.getStringExtra("calculatorName");
        loopNum = intent.getLongExtra("loopNum", 0);
        loopNumber = loopNum + "";
        calculatorId = intent.getIntExtra("calculatorId", 0);
        // A non-empty name extra means an existing timer: its name and loop count are shown.
        // Otherwise the fields start blank and "1".
        if (!TextUtils.isEmpty(calculatorName)) {
            tv_title.setText("编辑计时器");
            tvCalculatorAddName.setText(calculatorName);
            tvCalculatorAddLup.setText(loopNumber);
        } else {
            tv_title.setText("添加计时器");
            tvCalculatorAddName.setText("");
            tvCalculatorAddLup.setText("1");
        }
        tv_title_add.setText("保存");
    }


    @Override
    public void setListeners() {
        super.setListeners();
        tvCalculatorAddLup.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_title_add.setOnClickListener(this);
        rlAdd.setOnClickListener(this);
        // Spaces are stripped as they are typed. "a b c" is split into "a", "b", "c" and rejoined
        // as "abc".
        tvCalculatorAddName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //去掉名称中的空格
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    // setText fires this watcher again, but the new text has no spaces, so the
                    // second pass changes nothing.
                    tvCalculatorAddName.setText(str1);
                    // Moves the cursor to the end, since setText resets it; empty text is skipped.
                    if (str1.length() != 0) {
                        tvCalculatorAddName.setSelection(str1.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //左滑打开和关闭删除界面的监听
        lvCalculatorAdd.setOnSlideListener(new SlideAndDragListView.OnSlideListener() {
            @Override
            public void onSlideOpen(View view, View parentView, int position, int direction) {
            }

            @Override
            public void onSlideClose(View view, View parentView, int position, int direction) {
            }
        });
        //设置菜单点击事件
        lvCalculatorAdd.setOnMenuItemClickListener(this);
        //设置删除事件
        lvCalculatorAdd.setOnItemDeleteListener(this);
        //设置拖动事件
        lvCalculatorAdd.setOnDragListener(new DragListView.OnDragListener() {
            @Override
            public void onDragViewStart(int position) {
                timerProjectBea = projectBeenData.get(position);
            }

            // position is the 0-based index where the row was dropped.
            @Override
            public void onDragViewDown(int position) {
                int calculatorId1 = timerProjectBea.getCalculatorId();
                final long projectTime = timerProjectBea.getProjectTime();
                final int positionP = timerProjectBea.getPosition();
                String projectName = timerProjectBea.getProjectName();
                int save = timerProjectBea.getSave();
                int projectId2 = timerProjectBea.getProjectId();
                // Stored positions start at 1, so a drop at index 2 is written as position 3.
                int newIndex = position + 1;
                // The moved row is deleted under its old stored position and added again under the
                // new one, keeping its name, time and save flag.
                TimeProjectUtils.deleteTimeProject(calculatorId1, positionP);
                TimeProjectUtils.setLastItem(calculatorId1, newIndex, projectId2);
                TimeProjectUtils.addTimeProject(projectName, projectTime, calculatorId1, newIndex, newIndex, save);
                TimeProjectUtils.recordProjectAll(0, calculatorId1);
                // Reloading replaces the list's drag-time order with the order the store now
                // holds.
                setData();
                MobclickAgentValue.onEvent(context, "timer_drag_num");
            }

            @Override
            public void onDragViewMoving(int position) {

            }
        }, projectBeenData);
        //弹窗按钮监听
        lupCertain.setOnClickListener(this);
        lupCancel.setOnClickListener(this);
        //点击项目监听
        lvCalculatorAdd.setOnListItemClickListener(this);
    }

        /**
         * The title-bar back icon takes the same change check as the hardware back key.
         */
        @Override
    public void setIcBack() {
        didChange();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 返回对话框
     */
    private void ExitDialogShow() {
        // Left button keeps editing; right button throws away the unsaved edits and closes.
        final DialogGiveUpPublish dialog = new DialogGiveUpPublish(context, R.style.DialogStyle);
        dialog.setListener(new DialogGiveUpPublish.DialogLeftAndRightListener() {
            @Override
            public void leftListener() {
                dialog.dismiss();
                MobclickAgentValue.onEvent(context, "timer_edit_cancel");
            }

            @Override
            public void rightListener() {
                // Clears this timer's draft rows and resets the ProjectnPutils counter to the
                // value read when the screen opened.
                TimeProjectUtils.clearTimeProjectBeen(calculatorId);
                CalculatorUtils.clearCalculator(0);
                ProjectnPutils.updateQuit(calculatorId, nameposition);
                finish();
                MobclickAgentValue.onEvent(context, "timer_edit_abandon");
            }
        });
        // The dialog's texts are set before show so the dialog has them when it is displayed.
        dialog.texts = getResources().getStringArray(R.array.timer_cancel);
        dialog.show();
    }

    /**
     * Saving needs a non-empty name; otherwise only a toast is shown and the screen stays open.
     */
    @Override
    protected void setTvAdd() {
        super.setTvAdd();
        calculaName = tvCalculatorAddName.getText() + "";
        if (!TextUtils.isEmpty(calculaName)) {
            // The loop label is parsed as a long and falls back to the opening loopNum only when
            // the label is empty.
            String calculatorlup = tvCalculatorAddLup.getText() + "";
            long loopNumber;
            if (!TextUtils.isEmpty(calculatorlup)) {
                loopNumber = Long.parseLong(calculatorlup);
            } else {
                loopNumber = loopNum;
            }
            // Must come first: it rebuilds the ProjectUtils rows that the count and total below
            // are read from.
            resetModel();
            int recordNumber = 0;
            long reMinus = 0;
            List<TimeProject> projectBeens = ProjectUtils.selectAllTimeProject(calculatorId);
            if (projectBeens != null && projectBeens.size() > 0) {
                recordNumber = projectBeens.size();
                long times = 0l;
                for (int i = 0; i < projectBeens.size(); i++) {
                    long time = projectBeens.get(i).getProjectTime();
                    times += time;

                }
                // Total time for all loops. Projects of 20 and 30 with 3 loops give (20+30)*3 =
                // 150, and recordNumber is 2.
                reMinus = times * loopNumber;
            }
            // The timer row is deleted and re-added with the new name, loop count, project count
            // and total before the calls that tidy the remaining records for this id.
            CalculatorUtils.deleteCal(calculatorId);
            CalculatorUtils.addCal(calculaName, loopNumber, recordNumber, reMinus, calculatorId, 1);
            CalculatorUtils.updateCalculatorID(calculatorId);
            CalculatorUtils.setAllCalDelete(calculatorId);
            CalculatorUtils.setAllCalLastUpdate(calculatorId);
            TimeProjectUtils.updateProjectCalculorId(calculatorId);
            ProjectUtils.updateProjectCalculorId(calculatorId);
            ProjectnPutils.updateProjectCalculorId(calculatorId);
            finish();
        } else {
            ShowMessage.showToast(context, "请输入计时器名称");
        }
    }

    /**
     * Marks every draft row as saved, then copies every one of them into ProjectUtils after
     * deleting that table's old rows for this timer.
     */
    private void resetModel() {
        TimeProjectUtils.setAllTimeProjectSave(1, calculatorId);
        ProjectUtils.deleteAllTimeProject(calculatorId);
        List<TimerProjectBean> timerProjectBeen = TimeProjectUtils.selectAllTimeProject(calculatorId);
        if (timerProjectBeen != null && timerProjectBeen.size() > 0) {
            for (int i = 0; i < timerProjectBeen.size(); i++) {
                TimerProjectBean timerProjectBean1 = timerProjectBeen.get(i);
                int calculator1 = timerProjectBean1.getCalculatorId();
                String projectName1 = timerProjectBean1.getProjectName();
                int projectId1 = timerProjectBean1.getProjectId();
                long projectTime1 = timerProjectBean1.getProjectTime();
                int position1 = timerProjectBean1.getPosition();
                int save = timerProjectBean1.getSave();
                // Each copy keeps the draft's timer id, project id, position and save flag.
                ProjectUtils.addProject(projectName1, projectTime1, calculator1, projectId1, position1, save);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_calculator_add_lup:
                showLupPop();
                break;

            case R.id.tv_lup_cancle:
                close(popLup);
                MobclickAgentValue.onEvent(context, "timer_cycle_index_cancel");
                break;

            case R.id.tv_lup_certain:
                getLupTi();
                MobclickAgentValue.onEvent(context, "timer_cycle_index_sure");
                break;
            case R.id.rl_add:
                toAddProject();
                break;
            default:
                break;
        }
    }

    /**
     * Turns the picker index back into its label, so index 4 gives "5", then shows it and closes
     * the popup.
     */
    private void getLupTi() {
        int value = myPickerView.getValue();
        loopNumber = lupData.get(value);
        tvCalculatorAddLup.setText(loopNumber);
        close(popLup);
    }

    /**
     * The cap is 20; at 20 rows nothing is added, but the scroll below still runs.
     */
    private void toAddProject() {
        int size = projectBeenData.size();
        if (size >= 20) {
            Toast.makeText(this, "项目最多20个", Toast.LENGTH_SHORT).show();
        } else {
            int POSITION = ProjectnPutils.select(calculatorId).getPosition();
            // ++size runs before size is read, so with 3 rows both position arguments are 4. Each
            // new project gets a default time of 20 and a name built from the counter.
            TimeProjectUtils.addTimeProject("项目" + POSITION, 20, calculatorId, ++size, size, 0);
            // Moves the counter on after use.
            ProjectnPutils.update(calculatorId);
            setData();
            MobclickAgentValue.onEvent(context, "timer_add_item");
        }
        // Scrolls by the view's own height so the bottom of the content, where the new row is,
        // comes into view.
        int y = scrollView.getHeight();

        scrollView.scrollTo(0, y);
    }

    /**
     * 循环时间弹出框
     */
    private void showLupPop() {
        // Hides the keyboard from the name field first so it does not cover the popup anchored at
        // the top.
        tvCalculatorAddName.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//得到InputMethodManager的实例
        imm.hideSoftInputFromWindow(tvCalculatorAddName.getWindowToken(), 0);

        popLup.showAtLocation(activityCalculatorAdd, Gravity.TOP, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
    }

    /**
     * A timer keeps at least one project: with one row left, the delete is refused with a toast
     * but the list is still reloaded.
     */
    @Override
    public void onItemDelete(View view, int position) {
        TimerProjectBean timerProjectBean = projectBeenData.get(position);
        if (projectBeenData.size() <= 1) {
            Toast.makeText(this, "计时器必须有一个项目", Toast.LENGTH_SHORT).show();
        } else {
            int calculatorId1 = timerProjectBean.getCalculatorId();
            int projectId = timerProjectBean.getProjectId();
            // Removes the row from the draft by its project id, then refreshes the stored records.
            TimeProjectUtils.deleteTimeProject(calculatorId1, projectId);
            TimeProjectUtils.setAllProjectDelete(calculatorId1, projectId);
            TimeProjectUtils.recordProjectAll(0, calculatorId1);
        }
        setData();
        MobclickAgentValue.onEvent(context, "timer_delete_item");
    }


    /**
     * Opens the project editor with the row's ids, position, name and time; onResume reloads the
     * list when the editor returns.
     */
    @Override
    public void onListItemClick(View v, int position) {
        TimerProjectBean timerProjectBean = projectBeenData.get(position);
        int calculatorId = timerProjectBean.getCalculatorId();
        int projectId = timerProjectBean.getProjectId();
        long projectTime = timerProjectBean.getProjectTime();
        int position1 = timerProjectBean.getPosition();
        String projectName = timerProjectBean.getProjectName();
        Intent intent1 = new Intent(this, AddProjectActivity.class);
        intent1.putExtra("projectId", projectId);
        intent1.putExtra("calculatorId", calculatorId);
        intent1.putExtra("position", position1);
        intent1.putExtra("projectName", projectName);
        intent1.putExtra("projectTime", projectTime);
        // The "Edit" extra is passed to the project editor along with the row's fields.
        intent1.putExtra("Edit", "Edit");
        startActivity(intent1);
        MobclickAgentValue.onEvent(context, "timer_edit_item");
    }

    /**
     * Any back key press goes through didChange, which either finishes at once or shows the
     * discard dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           didChange();
        }
        return false;
    }

    private void didChange() {
        calculaName = tvCalculatorAddName.getText() + "";
        long loopNumber;
        String calculatorlup = tvCalculatorAddLup.getText() + "";
        if (!TextUtils.isEmpty(calculatorlup)) {
            loopNumber = Long.parseLong(calculatorlup);
        } else {
            loopNumber = loopNum;
        }
        // Finishes at once only when the draft rows are unchanged and both the loop count and the
        // name match the opening values. For a new timer calculatorName is null, equals is false,
        // so the dialog always shows.
        if (!TimeProjectUtils.selectBooChange(calculatorId) && loopNumber == loopNum && calculaName.equals(calculatorName)) {
            TimeProjectUtils.clearTimeProjectBeen(calculatorId);
            CalculatorUtils.clearCalculator(0);
            finish();
        } else {
            ExitDialogShow();
        }
    }

    @Override
    public void setTv_next() {

    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    /**
     * Returns 2 only when direction is -1, and 0 for any other direction.
     */
    @Override
    public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
        if (direction != -1) {
            return 0;
        }
        return 2;
    }
}
