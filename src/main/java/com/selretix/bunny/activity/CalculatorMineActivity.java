/*
 * Shows the user's timers in a slide-to-delete list and reloads them from CalculatorUtils on every
 * resume. When the store returns null and the isNull flag in the "setting" preferences is false,
 * three built-in timers and their projects are written first; when the flag is true, the empty
 * text is shown instead. Deleting an item removes the timer and its projects and sets the flag to
 * true if no timers remain. Tapping an item opens CalculatorTraining with that timer's id, and the
 * add button creates a starter project for a new id before opening CalculatorAddActivity.
 */
package com.selretix.bunny.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.CalculatorMineAdapter;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.Calculator;
import com.selretix.bunny.bean.TimerProjectBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.sdlv.Menu;
import com.selretix.bunny.sdlv.MenuItem;
import com.selretix.bunny.sdlv.SlideAndDragListView;
import com.selretix.bunny.utils.CalculatorUtils;
import com.selretix.bunny.utils.ProjectUtils;
import com.selretix.bunny.utils.ProjectnPutils;
import com.selretix.bunny.utils.TimeProjectUtils;

import java.util.ArrayList;
import java.util.List;

public class CalculatorMineActivity extends BaseActivity {

    private SlideAndDragListView listView;
    private SharedPreferences projectName, dataSetting;
    private Menu menu;

    @BindView(R.id.tv_null)
    TextView tvNull;

    CalculatorMineAdapter adapter;
    private Calculator calculator;
    /**
     * The single list the adapter displays; it is cleared and refilled in place, so the adapter is
     * notified of changes rather than rebuilt.
     */
    private List<Calculator> list;
    private List<TimerProjectBean> projectBeenData;
    private int calculatorId;
    /**
     * Holds the isNull flag as last read by dataIsDelete.
     */
    private Boolean dataIsNull = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator_mine);
        // Fills tvNull, which setData later shows or hides.
        ButterKnife.bind(this);

        // getViews must run before initMenu and setListeners because both use listView; initData
        // creates list and dataSetting before onResume calls setData.
        getViews();
        setViews();
        initMenu();
        initData();
        setListeners();
    }

    private void initMenu() {
        menu = new Menu(false, false);
        // A single delete button, 100 wide, with white text on red.
        menu.addItem(new MenuItem.Builder().setWidth(100).setText("删除").setBackgroundColor(0xffff0000).setTextColor(0xffffffff).setTextSize(14).build());
        listView.setMenu(menu);
    }


    /**
     * Picks one of three outcomes: stored timers are shown; no timers and flag false seeds the
     * built-ins and shows them; no timers and flag true shows only tvNull.
     */
    private void setData() {

        List<Calculator> cals = CalculatorUtils.selectCal();

        //读取设置中的isNull标记，判断计时器是否已被全部删除
        boolean dataIsDelete = dataIsDelete();

        if (cals == null) {
            if (dataIsDelete) {
                tvNull.setVisibility(View.VISIBLE);
            } else {
                tvNull.setVisibility(View.GONE);
                initCalculator();
                // The store is read again after seeding so the list holds the rows as they were
                // saved.
                List<Calculator> calculatardata = CalculatorUtils.selectCal();
                list.clear();
                list.addAll(calculatardata);
            }
        } else {
            tvNull.setVisibility(View.GONE);
            list.clear();
            list.addAll(cals);
        }
        // The adapter already exists after initData, so this only notifies it.
        setDataForListView(list);
    }


    /**
     * 添加自带的三个计时器及其项目
     */
    private void initCalculator() {
        //自带的计时器一
        CalculatorUtils.addCal("踝泵", 50L, 2, 600L, 1, 1);
        // The third argument of each project call, and the first argument of ProjectnPutils.add,
        // follow the timer's order (1, 2, 3). Each project is written through both
        // TimeProjectUtils and ProjectUtils with the same arguments, and the second
        // ProjectnPutils.add argument is one more than the timer's project count, so two projects
        // give 3.
        TimeProjectUtils.addTimeProject("勾脚尖", 6L, 1, 1, 1, 1);
        TimeProjectUtils.addTimeProject("绷脚尖", 6L, 1, 2, 2, 1);
        ProjectUtils.addProject("勾脚尖", 6L, 1, 1, 1, 1);
        ProjectUtils.addProject("绷脚尖", 6L, 1, 2, 2, 1);
        ProjectnPutils.add(1, 3);

        //自带的计时器二
        CalculatorUtils.addCal("静蹲", 1L, 1, 300L, 2, 1);
        TimeProjectUtils.addTimeProject("靠墙静蹲", 300L, 2, 1, 1, 1);
        ProjectUtils.addProject("靠墙静蹲", 300L, 2, 1, 1, 1);
        ProjectnPutils.add(2, 2);

        //自带的计时器三
        CalculatorUtils.addCal("坐位顶墙", 10L, 2, 250L, 3, 1);
        TimeProjectUtils.addTimeProject("顶墙", 20L, 3, 1, 1, 1);
        TimeProjectUtils.addTimeProject("休息", 5L, 3, 2, 2, 1);
        ProjectUtils.addProject("顶墙", 20L, 3, 1, 1, 1);
        ProjectUtils.addProject("休息", 5L, 3, 2, 2, 1);
        ProjectnPutils.add(3, 3);
    }

    private void initData() {

        // A missing "setting" file or isNull key reads as false, so on a fresh install setData
        // seeds the built-in timers.
        dataSetting = getSharedPreferences("setting", MODE_PRIVATE);

        list = new ArrayList<>();
        // Creates the adapter once, over the still-empty list, so onResume can later refresh it.
        setDataForListView(list);


    }

    @Override
    protected void onResume() {
        super.onResume();

        setData();
    }

    /**
     * Every caller passes this.list. The first call builds the adapter over it, and later calls
     * only notify the adapter.
     */
    private void setDataForListView(List<Calculator> list) {
        if (adapter == null) {

            this.list.addAll(list);
            adapter = new CalculatorMineAdapter(context, listView, list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Set on every call, so tvNull appears whenever the adapter has no rows.
        listView.setEmptyView(tvNull);

    }

    private boolean dataIsDelete() {
        //查询设置中的isNull字段
        dataIsNull = dataSetting.getBoolean("isNull", false);
        return dataIsNull;
    }

    private void dataStatus(boolean nRoG) {

        //将是否为空保存到设置中
        SharedPreferences.Editor editor = dataSetting.edit();
        editor.putBoolean("isNull", nRoG);
        // commit writes synchronously, so the flag is stored before the next onResume reads it.
        editor.commit();
    }

    @Override
    public void getViews() {
        super.getViews();
        initTitleBar();
        listView = (SlideAndDragListView) findViewById(R.id.listview);

    }

    @Override
    public void setViews() {
        super.setViews();
        tv_title.setText("我的计时器");
        iv_add.setImageResource(R.drawable.timer_but_add);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);

        listView.setOnSlideListener(new SlideAndDragListView.OnSlideListener() {
            @Override
            public void onSlideOpen(View view, View parentView, int position, int direction) {
            }

            @Override
            public void onSlideClose(View view, View parentView, int position, int direction) {
            }
        });

        listView.setOnMenuItemClickListener(new SlideAndDragListView.OnMenuItemClickListener() {
            @Override
            public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
                //只有方向为-1时返回2，其余返回0
                if (direction != -1) {
                    return 0;
                }
                return 2;
            }
        });
        listView.setOnItemDeleteListener(new SlideAndDragListView.OnItemDeleteListener() {
            @Override
            public void onItemDelete(View view, int position) {

                // Must run before list is cleared, because deleteDialog uses position to look up
                // the id in the current list.
                deleteDialog(position);

                List<Calculator> calculatardata = CalculatorUtils.selectCal();
                list.clear();

                // If selectCal returns null or nothing, the list is left empty and the empty view
                // shows.
                if (calculatardata != null && calculatardata.size() > 0) {
                    list.addAll(calculatardata);
                }
                adapter.notifyDataSetChanged();
                MobclickAgentValue.onEvent(context, "timer_delete");
            }

        });

        listView.setOnListItemClickListener(new SlideAndDragListView.OnListItemClickListener() {
            @Override
            public void onListItemClick(View v, int position) {
                projectBeenData = new ArrayList<>();


                // The stored calculatorId, not the row position, is what the training screen
                // receives.
                int calculatorId = list.get(position).getCalculatorId();

                Intent intent = new Intent(CalculatorMineActivity.this, CalculatorTraining.class);
                intent.putExtra("calculatorId", calculatorId);
                startActivity(intent);


                MobclickAgentValue.onEvent(context, "timer_details");
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @NonNull
    private void deleteDialog(int position) {
        int calculatorId = list.get(position).getCalculatorId();

        CalculatorUtils.deleteCal(calculatorId);
        CalculatorUtils.setAllCalDelete(calculatorId);
        TimeProjectUtils.deleteAllTimeProject(calculatorId);
        TimeProjectUtils.setAllCalculaIdDelete(calculatorId);
        ProjectUtils.deleteAllTimeProject(calculatorId);
        ProjectUtils.setAllCalculaIdDelete(calculatorId);

        List<Calculator> calculatardata = CalculatorUtils.selectCal();

        if (calculatardata != null && calculatardata.size() > 0) {
            dataStatus(false);
        } else {
            dataStatus(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_back:
                break;
            case R.id.iv_add:
                break;
        }
    }

    @Override
    public void setIcBack() {
        finish();
        // The event is logged after finish is called, which still runs because finish does not
        // stop the current method.
        MobclickAgentValue.onEvent(context, "timer_back");
    }

    @Override
    protected void setIvAdd() {
        Intent intent = new Intent(this, CalculatorAddActivity.class);
        // The list size caps creation at 50 and also gives the new id: with 3 timers listed, the
        // new timer gets id 4.
        int calculatorSize = list.size();
        if (calculatorSize >= 50) {
            Toast.makeText(this, "计时器最多50个", Toast.LENGTH_SHORT).show();
        } else {
            int calculatorIdAdd = calculatorSize + 1;

            // A starter project is written for the new id before the add screen opens, with
            // ProjectnPutils.add set to 2 for that one project.
            TimeProjectUtils.addTimeProject("项目1", 20L, calculatorIdAdd, 1, 1, 0);
            ProjectnPutils.add(calculatorIdAdd, 2);

            intent.putExtra("calculatorId", calculatorIdAdd);
            startActivity(intent);
        }

        // Logged whether or not the cap was reached.
        MobclickAgentValue.onEvent(context, "timer_creat_project");
    }


    @Override
    public void setTv_next() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back goes through setIcBack so the back event is logged, and returning true
                // consumes the key.
                this.setIcBack();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 构建App Indexing的浏览动作
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("CalculatorMine Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

}
