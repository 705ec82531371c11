/*
 * Shows the signed-in user's feel posts by adding a feed fragment for the stored user to the
 * container. The title shows the count passed as "feedNum" when it is positive. Back closes the
 * screen, and publish logs an analytics event and then opens the writing screen. Without a login
 * or a stored user, the activity goes to login and finishes. While alive it stays registered on
 * EventBus and reacts to logout events.
 */
package com.selretix.bunny.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selretix.bunny.R;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.fragment.MyPersonInfoFeedFragment;
import com.selretix.bunny.mvp.ui.BaseMvpButterActivity;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.SpUtils;

import de.greenrobot.event.EventBus;

public class MyFeelActivity extends BaseMvpButterActivity {
    @BindView(R.id.activity_my_feel)
    LinearLayout activityMyFeel;
    @BindView(R.id.iv_publish)
    ImageView ivPublish;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private UserBean userBean;
    private int feedNum;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        // getData runs first so setData gets the count from the extras; with no extras feedNum
        // stays 0 and the title is the bare label.
        setData(feedNum);
        setViews();
        EventBus.getDefault().register(this);
    }

    public void setData(int commentNum) {
        if (commentNum > 0) {
            tvTitle.setText("感受(" + commentNum + ")");
        } else {
            tvTitle.setText("感受");
        }
    }

    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            feedNum = bundle.getInt("feedNum");
        }
    }


    @Override
    public void setViews() {
        super.setViews();
        if (CommonUtils.isLogined(context)) {
            userBean = SpUtils.getUserBean(context, new Gson());
        } else {
            openActivity(LoginActivity.class);
            finish();
            return;
        }
        // A signed-in state with no stored user also goes to login; the isFinishing check below
        // then skips adding the fragment.
        if (userBean == null) {
            openActivity(LoginActivity.class);
            finish();
        }
        if (isFinishing()) return;
        // When the container already holds a fragment, setup stops here, so a re-created activity
        // does not stack a second feed on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment is added only when the container holds none, so a re-created activity keeps
        // the restored instance.
        ft.add(R.id.fragment_container, MyPersonInfoFeedFragment.newInstance(userBean, 1));
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(String event) {
        if ("loginout".equals(event) || "force_loginout".equals(event)) {
            openActivity(MainActivity2.class);
        }
    }


    @Override
    @OnClick({R.id.iv_back, R.id.iv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_publish:
                // The analytics event is sent before navigating, so it is logged on every publish
                // tap that gets past the debounce.
                MobclickAgentValue.onEvent(context, "mine_feeling_write");
                openActivity(PublishWriterActivity.class);
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_feel;
    }
}
