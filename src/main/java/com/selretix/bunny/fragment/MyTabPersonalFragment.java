/*
 * Shows the signed-in user's profile header (avatar, nickname and an edit or login button) above a
 * sliding-up panel. The panel holds a ViewPager of three labelled child tabs, and each tab title
 * carries a count taken from the current UserBean. The view is inflated once and reused across
 * onCreateView calls. On first inflation the code binds views, sizes the panel, wires listeners
 * and, when a stored user id exists, requests that user from AppApi. onSuccess and onError rebuild
 * the pager adapter with the latest userBean, EventBus login and logout strings redraw the header,
 * and UserBean events rewrite only the tab titles.
 */
package com.selretix.bunny.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.EditPersonInfoActivity;
import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.activity.SetActivity;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.slidinguppanel.SlidingUpPanelLayout;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.ScreenUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.LyRelativeLayout;
import com.selretix.bunny.view.PagerSlidingTabStrip;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

public class MyTabPersonalFragment extends ScrollTabHolderFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.set)
    ImageView set;

    @BindView(R.id.head_container)
    LinearLayout headContainer;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout slidingLayout;
    @BindView(R.id.layout_change)
    LyRelativeLayout layoutChange;
    @BindView(R.id.status_bg)
    View statusBg;
    private String mParam1;
    private String mParam2;
    /**
     * Both params go into the arguments bundle so they survive fragment recreation; onCreate reads
     * them back.
     */
    public static MyTabPersonalFragment newInstance(String param1, String param2) {
        MyTabPersonalFragment fragment = new MyTabPersonalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MyTabPersonalFragment() {
        // Required empty public constructor
    }
    @BindView(R.id.user_photo)
    RoundedImageView userPhoto;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers receive
        // events for the whole fragment lifetime, even while the view is detached.
        EventBus.getDefault().register(this);
    }

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.root_container)
    LinearLayout root_container;



    PersonPageAdapter pageAdapter;
    /**
     * The number of labels sets the number of pager pages. Their order must match the positions
     * handled in PersonPageAdapter and pullRefreshData.
     */
    private String[] lables = {"感受", "评论", "量角"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.e("onCreateView" + getClass().getName());
        // view is kept across calls. When it is reused it must first be removed from its old
        // parent, since a View can have only one parent and attaching it again would throw.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tab_personal,
                    container, false);
            // Binding must come before setViews and setListeners, which dereference the bound
            // fields.
            ButterKnife.bind(this, view);
            setViews();
            setListeners();
            pullData();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.e(ScreenUtils.hasNavBar(context) + "有无虚拟键" + ScreenUtils.getScreenHeight(context));
    }

    public void pullData() {
        // The request is skipped when no user is stored or the id is not positive, so the loading
        // dialog shows only when a request is actually sent. The id travels as a string.
        if (userBean != null && userBean.id>0) {
            showDialogPress();
            AppApi.getUserById(context, userBean.id + "", this, request_tag);
        }
    }

    @Override
    public void getViews() {
        super.getViews();
    }

    /**
     * Height of the bottom navigation bar, set only when a nav bar exists and is showing;
     * otherwise it stays 0.
     */
    int resize;
    @Override
    public void setViews() {
        super.setViews();
        setLoginView();
        // On Lollipop and later, the status-bar placeholder is sized to screen width by status-bar
        // height and tinted, giving the header a coloured strip above it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), ScreenUtils.getStatusHeight(context));
            statusBg.setLayoutParams(layoutParams);
            statusBg.setBackgroundColor(Color.parseColor("#40BACD"));
        }
        // Panel height is screen height minus a 271dp header and the status bar. For example, a
        // 1920px screen, 813px for the header and a 72px status bar give 1035px. Without a nav bar
        // the same formula adds resize, which is 0 here. When a nav bar exists but is hidden, no
        // height is set.
        if (ScreenUtils.hasNavBar(context)) {
            if (ScreenUtils.isVirtualKeyShow(context)) {
                resize = ScreenUtils.getBottomStatusHeight(context);
                slidingLayout.setPanelHeight(ScreenUtils.getScreenHeight(context) - DensityUtil.dpToPx(context, 271) - ScreenUtils.getStatusHeight(context));
            }
        } else {
            //没有虚拟键
            slidingLayout.setPanelHeight(ScreenUtils.getScreenHeight(context) + resize - DensityUtil.dpToPx(context, 271) - ScreenUtils.getStatusHeight(context));

        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });
        // Responds to the nav bar appearing or disappearing at runtime by recomputing the panel
        // height, then re-selecting a page so the pager lays out again at the new size.
        layoutChange.setResizeChangListener(new LyRelativeLayout.ResizeChangListener() {
            @Override
            public void onResizeChangListener(int oldHeight) {
            }
            @Override
            public void onNavBarShow(int bottomBarHeight) {
                slidingLayout.setPanelHeight(ScreenUtils.getScreenHeight(context) - DensityUtil.dpToPx(context, 271) - ScreenUtils.getStatusHeight(context));
                // Posted so that it runs after the current layout pass. If page 0 is already
                // current, jumping to page 2 and back without animation forces a real page change,
                // which re-selecting the same item would not do. Otherwise the pager simply
                // returns to page 0.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (viewpager.getCurrentItem() == 0) {
                            viewpager.setCurrentItem(2, false);
                            viewpager.setCurrentItem(0, false);
                        } else {
                            viewpager.setCurrentItem(0);
                        }
                    }
                });
            }

            @Override
            public void onNavBarHide(int previousBottomBarHeight) {
                // Unlike onNavBarShow, this subtracts the height of the bar that was just removed.
                // For example, 1920px minus a 126px bar, 813px of header and a 72px status bar
                // leaves 909px.
                slidingLayout.setPanelHeight(ScreenUtils.getScreenHeight(context) - previousBottomBarHeight - DensityUtil.dpToPx(context, 271) - ScreenUtils.getStatusHeight(context));
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (viewpager.getCurrentItem() == 0) {
                            viewpager.setCurrentItem(2, false);
                            viewpager.setCurrentItem(0, false);
                        } else {
                            viewpager.setCurrentItem(0);
                        }
                    }
                });
            }
        });

    }

    /**
     * Reloads userBean from shared preferences, then fills in the header. When signed in, the
     * nickname and edit button appear only for a non-empty nickname, and the avatar loads at 60dp
     * square. Building the pager is then left to the user request's callbacks. When signed out,
     * the header shows the login prompt, userBean becomes an empty UserBean and the pager is built
     * here.
     */
    public void setLoginView() {
        userBean = SpUtils.getUserBean(context, new Gson());
        if (CommonUtils.isLogined(context) && userBean != null) {
            LogUtils.e("---------------------");
            if (userBean != null && !TextUtils.isEmpty(userBean.nickName)) {
                tvEdit.setVisibility(View.VISIBLE);
                tvName.setText(userBean.nickName);
                tvName.setVisibility(View.VISIBLE);
            }
            ImageLoadUtils.getInstance(context).loadPicture(userPhoto, userBean.avatarUrl, DensityUtil.dpToPx(context, 60), DensityUtil.dpToPx(context, 60), R.drawable.default_head, R.drawable.default_head);
            tvEdit.setText("编辑");
        } else {
            tvEdit.setText("立即登录");
            tvName.setVisibility(View.INVISIBLE);
            userPhoto.setImageResource(R.drawable.head);
            userBean = new UserBean();
            LogUtils.e("---------------------");
            setViewPageTabLayout();
        }
    }

    /**
     * Same as setLoginView, except that it keeps the current userBean instead of reloading it and
     * uses the head drawable as the avatar placeholder.
     */
    public void resetLoginView() {
        if (CommonUtils.isLogined(context) && userBean != null) {
            LogUtils.e("---------------------");
            if (userBean != null && !TextUtils.isEmpty(userBean.nickName)) {
                tvEdit.setVisibility(View.VISIBLE);
                tvName.setText(userBean.nickName);
                tvName.setVisibility(View.VISIBLE);
            }
            ImageLoadUtils.getInstance(context).loadPicture(userPhoto, userBean.avatarUrl, DensityUtil.dpToPx(context, 60), DensityUtil.dpToPx(context, 60), R.drawable.head, R.drawable.head);
            tvEdit.setText("编辑");
        } else {
            tvEdit.setText("立即登录");
            tvName.setVisibility(View.INVISIBLE);
            userPhoto.setImageResource(R.drawable.head);
            userBean = new UserBean();
            LogUtils.e("---------------------");
            setViewPageTabLayout();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Replaces userBean with the fetched user and rebuilds the pager, so tab titles and child tabs
     * show the new counts.
     */
    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        super.onSuccess(action, result);
        switch (action) {
            case USER_GETBYID:
                userBean = (UserBean) result;
                setViewPageTabLayout();
                dissMissDialogPress();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(AppApi.Action action, Object error) {
        super.onError(action, error);
        switch (action) {
            case USER_GETBYID:
                setViewPageTabLayout();
                dissMissDialogPress();
                break;
            default:
                break;
        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case USER_GETBYID:
                pullData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        switch (action) {
            case USER_GETBYID:
                dissMissDialogPress();
                break;
            default:
                break;
        }
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        switch (action) {
            case USER_GETBYID:
                dissMissDialogPress();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Each call creates a fresh adapter holding the current userBean, then re-attaches the tab
     * strip so it reads the new titles.
     */
    private void setViewPageTabLayout() {
        pageAdapter = new PersonPageAdapter(getChildFragmentManager(), lables, userBean);
        viewpager.setAdapter(pageAdapter);
        tabs.setViewPager(viewpager);
    }

    /**
     * Rewrites the tab titles in place without rebuilding the pager. It relies on the strip's
     * first child being a LinearLayout whose first three children are the tab TextViews, in label
     * order. For example, a feedNum of 5 makes the first title its label followed by (5).
     */
    public void pullRefreshData(UserBean userBean) {
        LinearLayout ll = (LinearLayout) tabs.getChildAt(0);
        TextView textView1 = (TextView) ll.getChildAt(0);
        textView1.setText(lables[0] + "(" + userBean.feedNum + ")");
        TextView textView2 = (TextView) ll.getChildAt(1);
        textView2.setText(lables[1] + "(" + userBean.commentNum + ")");
        TextView textView3 = (TextView) ll.getChildAt(2);
        textView3.setText(lables[2] + "(" + userBean.angleNum + ")");
    }


    /**
     * Settings opens SetActivity. The edit button opens LoginActivity when signed out; when signed
     * in it opens EditPersonInfoActivity with userBean passed as a Parcelable under the key
     * EditPersonInfoActivity.
     */
    @OnClick({R.id.set, R.id.tv_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set:
                openActivity(SetActivity.class);
                break;
            case R.id.tv_edit:
//                 1编辑      2.立即登录
                if (!CommonUtils.isLogined(context)) {
                    openActivity(LoginActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("EditPersonInfoActivity", userBean);
                    openActivity(EditPersonInfoActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * 用户信息
     */
    private UserBean userBean;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Updates only the tab counts, and only while signed in.
     */
    public void onEventMainThread(UserBean userBean) {
        if (CommonUtils.isLogined(context)) {
            pullRefreshData(userBean);
        }
    }


    /**
     * On login the stored user is reloaded and fetched again, then the header is redrawn. On
     * logout the header resets, which replaces userBean with an empty UserBean once the user is no
     * longer signed in, and the tab titles then show that bean's counts.
     */
    public void onEventMainThread(String type) {
        if ("login".equals(type)) {
            userBean = SpUtils.getUserBean(context, new Gson());
            pullData();
            resetLoginView();
        }
        //退出登录
        if ("loginout".equals(type)) {
            LogUtils.e("触发 退出登录");
            resetLoginView();
            pullRefreshData(userBean);
        }
    }

    @Override
    public void onScroll(int value) {
        LogUtils.e("value=" + value);
    }

    /**
     * Child tabs hand their scrollable view here so the sliding panel can coordinate its drag with
     * that view's scrolling.
     */
    @Override
    public void setScrollView(View view) {
        slidingLayout.setScrollableView(view);
    }

    /**
     * The adapter keeps the userBean it was created with, so setViewPageTabLayout must create a
     * new adapter to reflect a changed user.
     */
    private class PersonPageAdapter extends FragmentPagerAdapter {

        private UserBean userBean;
        private String[] labels;

        public PersonPageAdapter(FragmentManager fm, String[] labels, UserBean userBean) {
            super(fm);
            this.labels = labels;
            this.userBean = userBean;
        }

        /**
         * Creates the tab fragment for positions 0 to 2, passing the user and 0, and links each
         * fragment back to this one for scroll callbacks. Any other position yields null.
         */
        @Override
        public Fragment getItem(int position) {
            LogUtils.e("getItme");
            ScrollTabHolderFragment fragment = null;
            if (position == 0) {
                fragment = MyPersonInfoFeedFragment.newInstance(userBean, 0);
                LogUtils.e("getItmePersonInfoFeedFragment");
            }
            if (position == 1) {
                fragment = MyPersonInfoCommentFragmentV3.newInstance(userBean, 0);
                LogUtils.e("getItmePersonInfoCommentFragment");
            }
            if (position == 2) {
                fragment = MyPersonInfoAngleFeedFragment.newInstance(userBean, 0);
                LogUtils.e("getItmePersonInfoAngleFeedFragment");
            }
            if (fragment != null) {
                fragment.setScrollTabHolder(MyTabPersonalFragment.this);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return labels.length;
        }

        /**
         * Each title is its label plus the matching count in parentheses: feeds at 0, comments at
         * 1, angles at 2. For example, a commentNum of 3 at position 1 gives the second label
         * followed by (3).
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            if (position == 0) {
                title = labels[position] + "(" + userBean.feedNum + ")";
            }
            if (position == 1) {
                title = labels[position] + "(" + userBean.commentNum + ")";
            }
            if (position == 2) {
                title = labels[position] + "(" + userBean.angleNum + ")";
            }
            return title;
        }

        /**
         * FragmentPagerAdapter may hand back an existing fragment instead of calling getItem. The
         * bean and scroll holder are therefore set again here, so reused fragments see the current
         * user.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ScrollTabHolder fragment = (ScrollTabHolder) super.instantiateItem(container, position);
            if (position == 0) {
                if (fragment != null) {
                    MyPersonInfoFeedFragment feedFragment = (MyPersonInfoFeedFragment) fragment;
                    feedFragment.setScrollTabHolder(MyTabPersonalFragment.this);
                    feedFragment.setBean(userBean);
                    return feedFragment;
                }
            } else if (position == 1) {
                MyPersonInfoCommentFragmentV3 commentFragment = (MyPersonInfoCommentFragmentV3) fragment;
                commentFragment.setBean(userBean);
                commentFragment.setScrollTabHolder(MyTabPersonalFragment.this);
                return commentFragment;
            } else if (position == 2) {
                MyPersonInfoAngleFeedFragment angleFeedFragment = (MyPersonInfoAngleFeedFragment) fragment;
                angleFeedFragment.setBean(userBean);
                angleFeedFragment.setScrollTabHolder(MyTabPersonalFragment.this);
                return angleFeedFragment;
            }
            return fragment;
        }

        /**
         * POSITION_NONE tells the pager that every page has changed, so notifyDataSetChanged
         * recreates all of them.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    protected void lazyLoad() {

    }
}
