package com.selretix.bunny.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selretix.bunny.R;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.fragment.MineCommintFragmentV3;
import com.selretix.bunny.mvp.ui.BaseMvpButterActivity;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.SpUtils;

/**
 * The user's own comments in two tabs, on feeds ("commentNum") and on knowledge articles
 * ("kCommentNum"); the title shows their sum. Login first when there is no stored user.
 */
public class MineCommentActivity_v311 extends BaseMvpButterActivity {

    private static final String[] TABS = {"感受", "知识"};
    private TextView tvTitle;
    private int kCommentNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Found before setData below, which writes to it.
        tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Read before setData, which adds it to the feed count.
        kCommentNum = getIntent().getIntExtra("kCommentNum", 0);
        setData(getIntent().getIntExtra("commentNum", 0));
        // Needs both the login flag and a stored user.
        final UserBean userBean = CommonUtils.isLogined(context) ? SpUtils.getUserBean(context, new Gson()) : null;
        if (userBean == null) {
            openActivity(LoginActivity.class);
            // The return keeps the tabs from being built for a closed screen.
            finish();
            return;
        }
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        // FragmentPagerAdapter calls getItem only for pages not already in the fragment manager,
        // so recreated fragments are reused.
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // label 0 lists feed comments, 1 knowledge comments, both of this user ("bean").
                MineCommintFragmentV3 fragment = MineCommintFragmentV3.newInstance(userBean, 1);
                fragment.getArguments().putParcelable("bean", userBean);
                // The position is the label, so tab order here must match TABS.
                fragment.getArguments().putInt("label", position);
                return fragment;
            }

            @Override
            public int getCount() {
                return TABS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TABS[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewpager);
    }

    /**
     * Shows the feed comment count, as the feed tab last loaded it, plus the knowledge comments.
     */
    public void setData(int commentNum) {
        // Only the feed count changes between calls. Feed 3 and knowledge 2 give 评论(5), and a sum
        // of 0 shows the bare title.
        int sum = commentNum + kCommentNum;
        tvTitle.setText(sum > 0 ? "评论(" + sum + ")" : "评论");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mine_comment_v311;
    }
}
