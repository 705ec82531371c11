/*
 * Shows the logged-in user's training data as three swipeable tabs, each a TrainDataFragment set
 * up through its arguments. onCreate binds the views and reads the user from preferences, or opens
 * login and stops. It then runs getViews, setViews and setAdapter in that order. getViews puts
 * llContent into the DynamicBoxView and shows it, setViews installs the retry listener, and
 * setAdapter builds the fragments and links the ViewPager to the TabLayout. Whether the user has
 * recent cached records is worked out once in setAdapter and handed to every fragment.
 */
package com.selretix.bunny.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.TabTrainDataAdapter;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.fragment.TrainDataFragment;
import com.selretix.bunny.utils.CacheDataUtils;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.DynamicBoxView;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用 ：训练数据
 */
public class TrainingDataActivity extends BaseActivity {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.head_container)
    View headContainer;
    @BindView(R.id.tab_chart)
    TabLayout tabChart;
    @BindView(R.id.viewpager_chart)
    ViewPager viewpagerChart;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.dynamic_box)
    DynamicBoxView dynamicBox;
    @BindView(R.id.activity_training_data)
    LinearLayout activityTrainingData;
    /**
     * Set by setAdapter just before the fragments are built, then copied into each fragment's
     * arguments.
     */
    private boolean isHaveCache;
    /**
     * Read in onCreate and used by setAdapter for the id and the parcelable bean that each
     * fragment receives.
     */
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_data);
        // Binding must come before getViews, because getViews uses dynamicBox and llContent
        // directly.
        ButterKnife.bind(this);
        // If not logged in, the login screen opens and this one finishes without running the rest
        // of onCreate. setViews and setAdapter check for a null userBean.
        if (CommonUtils.isLogined(context)) {
            userBean = SpUtils.getUserBean(context, new Gson());
        } else {
            openActivity(LoginActivity.class);
            finish();
            return;
        }
        getViews();
        setViews();
        setAdapter();
    }

    @Override
    public void getViews() {
        super.getViews();
        LayoutInflater from = LayoutInflater.from(context);
        // llContent becomes the box's content view, so the box can swap it for its other states.
        // showContentView makes it visible right away.
        dynamicBox.setContentView(llContent);
        dynamicBox.showContentView();

    }


    @Override
    public void setViews() {
        super.setViews();
        if (userBean == null) {
            openActivity(LoginActivity.class);
            finish();
        }
        // Tapping the no-network state calls setViews again, which re-checks the user and installs
        // this same listener. The tabs are not rebuilt.
        dynamicBox.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                setViews();
            }

            @Override
            public void dynamicNoDataClickListener() {
            }
        });
    }

    private void setAdapter() {
        // no user: the login screen has already been opened
        if (userBean == null) {
            return;
        }
        List<Fragment> fragments = new ArrayList<>();
        String[] titles = new String[]{"计时器训练", "居家训练", "前叉训练"};
        // labels[i] pairs with titles[i], so the first tab gets label 2, the second 1 and the
        // third 0.
        int[] labels = new int[]{2, 1, 0};
        // The cache is keyed by the user id as a string; for example, id 42 becomes "42".
        List recentSubList = CacheDataUtils.getRecentSubList(userBean.id + "", context);
        LogUtils.e("CacheDataUtils.size()" + recentSubList.size());
        // The flag is true only for a non-null list with at least one entry.
        if (recentSubList != null && recentSubList.size() > 0)
            isHaveCache = true;
        else
            isHaveCache = false;
        // One fragment is made per title, so titles and labels must keep the same length. A
        // shorter labels array would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < titles.length; i++) {
            TrainDataFragment fragment = new TrainDataFragment();
            Bundle bundle = new Bundle();
            bundle.putString("text", titles[i]);
            bundle.putInt("label", labels[i]);
            bundle.putString("userId", userBean.id + "");
            bundle.putParcelable("bean", userBean);
            bundle.putBoolean("isHaveCache", isHaveCache);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        TabTrainDataAdapter adapter = new TabTrainDataAdapter(fragments, titles, getSupportFragmentManager(), context);
        viewpagerChart.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's pages, so it has to run after
        // setAdapter.
        tabChart.setupWithViewPager(viewpagerChart);
        tabChart.setTabTextColors(Color.WHITE, getResources().getColor(R.color.white));
    }


    /**
     * Network, permission and server errors get no handling on this screen.
     */
    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    @Override
    public void setIcBack() {
        finish();
    }

    @Override
    @OnClick({R.id.tab_chart, R.id.title_back})
    public void onClick(View view) {
        // Only the back icon does anything. A click on the tab strip passes through with no
        // effect.
        if (view.getId() == R.id.title_back) {
            finish();
        }
    }

    @Override
    public void setTv_next() {

    }

}
