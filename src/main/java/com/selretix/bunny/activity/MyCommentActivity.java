/*
 * Shows the signed-in user's comments by placing a comment fragment, built for the stored user, in
 * the container. The title carries the comment count passed in the extras. A missing login or
 * missing stored user sends the user to login and closes this screen. The activity listens on
 * EventBus between onCreate and onDestroy for logout events.
 */
package com.selretix.bunny.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selretix.bunny.R;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.fragment.MyPersonInfoCommentFragmentV3;
import com.selretix.bunny.mvp.ui.BaseMvpButterActivity;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.SpUtils;

import de.greenrobot.event.EventBus;

public class MyCommentActivity extends BaseMvpButterActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.activity_my_angle_feed)
    LinearLayout activityMyAngleFeed;
    private UserBean userBean;
    private int commentNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        // getData must run first so the title shows the count passed in; with no extras the count
        // stays 0 and the title has no number.
        setData(commentNum);
        setViews();
        // Registration is paired with the unregister in onDestroy; without that pairing the bus
        // would keep calling this activity after it is gone.
        EventBus.getDefault().register(this);
    }

    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            commentNum = bundle.getInt("commentNum");
        }
    }

    public void setData(int commentNum) {
        if (commentNum > 0) {
            tvTitle.setText("评论(" + commentNum + ")");
        } else {
            tvTitle.setText("评论");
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
        // This catches a logged-in state with no stored user.
        if (userBean == null) {
            openActivity(LoginActivity.class);
            finish();
        }
        // Stops fragment setup after either login redirect, because finish only marks the activity
        // and does not end this method.
        if (isFinishing()) return;
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // The fragment is added only when the container holds none, so a re-created activity keeps
        // the restored instance.
        ft.add(R.id.fragment_container, MyPersonInfoCommentFragmentV3.newInstance(userBean, 3));
        ft.commit();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(String event) {
        if ("loginout".equals(event) || "force_loginout".equals(event)) {
            // Opens the main screen on either logout event; this activity does not finish itself
            // here.
            openActivity(MainActivity2.class);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_angle_feed;
    }
}
