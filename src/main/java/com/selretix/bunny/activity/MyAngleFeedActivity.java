/*
 * Writes the intent's count into the title, then sends a user without a stored profile to
 * LoginActivity and closes; otherwise it hosts MyPersonInfoAngleFeedFragment for that user in
 * fragment_container.
 */
package com.selretix.bunny.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selretix.bunny.R;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.fragment.MyPersonInfoAngleFeedFragment;
import com.selretix.bunny.mvp.ui.BaseMvpButterActivity;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.SpUtils;

/**
 * The user's own angle records below a title with their count ("angleNum"); login first when
 * there is no stored user.
 */
public class MyAngleFeedActivity extends BaseMvpButterActivity {

    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        setData(getIntent().getIntExtra("angleNum", 0));
        // Only a logged-in flag together with a stored user that parses counts; either missing
        // leads to login.
        UserBean userBean = CommonUtils.isLogined(context) ? SpUtils.getUserBean(context, new Gson()) : null;
        if (userBean == null) {
            openActivity(LoginActivity.class);
            finish();
            return;
        }
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, MyPersonInfoAngleFeedFragment.newInstance(userBean, 1))
                    .commit();
        }
    }

    /**
     * Public, so the count can be changed after start; zero or less shows the bare title.
     */
    public void setData(int angleNum) {
        tvTitle.setText(angleNum > 0 ? "量角(" + angleNum + ")" : "量角");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_angle_feed;
    }
}
