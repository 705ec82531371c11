/*
 * Profile tab that shows the logged-in user's avatar and name above a three-page `ViewPager` whose
 * tab titles carry per-user counts. On view creation it reads the cached user from `SpUtils` and
 * fills the header. It then fetches fresh user data through `AppApi`; success or error callbacks
 * rebuild the pager adapter with the resulting `UserBean`. EventBus events for login, logout and
 * user updates refresh the header or the tab titles in place. Child pages report scroll offsets
 * back through `onScroll`, which slides the header container.
 */
package com.selretix.bunny.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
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
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.PagerSlidingTabStrip;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nineoldandroids.view.ViewHelper;

import de.greenrobot.event.EventBus;

public class TabPersonalFragment extends ScrollTabHolderFragment{

    /**
     * Bundle keys pairing `newInstance` with `onCreate`.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.user_photo)
    RoundedImageView userPhoto;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_edit)
    TextView tvEdit;

    @BindView(R.id.root_container)
    LinearLayout root_container;
    @BindView(R.id.set)
    ImageView set;
    @BindView(R.id.head_container)
    LinearLayout headContainer;

    private String mParam1;
    private String mParam2;



    /**
     * Current user. It is replaced from preferences, from the fetch result, or by an empty
     * `UserBean` when logged out, and is passed to every page fragment.
     */
    private UserBean userBean;

    public static TabPersonalFragment newInstance(String param1, String param2) {
        TabPersonalFragment fragment = new TabPersonalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public TabPersonalFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Paired with `unregister` in `onDestroy`, so events are received from creation until
        // destruction, even while no view exists.
        EventBus.getDefault().register(this);

    }

    /**
     * Tab labels. Their order fixes page positions 0 to 2 in the adapter and in `pullRefreshData`.
     */
    private String[] lables = {"感受", "评论", "量角"};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused, so binding and setup run only on the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tab_personal, container, false);
            ButterKnife.bind(this, view);
            setViews();
            setListeners();
        } else {
            // A reused view may still be attached to its previous container, and returning it
            // while it has a parent would fail when it is added again.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after `setViews`, which has already loaded `userBean` from preferences, so the
        // fetch uses that id.
        pullData();
    }


    public void pullData() {
        // Without a positive id there is nothing to fetch, so no dialog is shown and no request is
        // made.
        if (userBean == null || userBean.id<=0) {
           return ;
        }
        showDialogPress();
        // The outcome arrives in `onSuccess` or `onError` under `USER_GETBYID`. Both close the
        // progress dialog.
        AppApi.getUserById(context, userBean.id+"", this, request_tag);
    }

    @Override
    public void getViews() {
        super.getViews();
    }

    @Override
    public void setViews() {
        super.setViews();

        // On API 21 and above the header is padded down by `statusHeight`.
        if (Build.VERSION.SDK_INT >= 21) {
            headContainer.setPadding(0, statusHeight, 0, 0);
        }
        setLoginView();

    }

    @Override
    public void setListeners() {
        super.setListeners();

    }

    /**
     * Reads the stored user and picks the header state. When logged out it uses an empty bean and
     * builds the pager at once. When logged in it leaves pager building to the fetch callbacks.
     */
    public void setLoginView() {

        userBean =  SpUtils.getUserBean(context,new Gson());
        if(!CommonUtils.isLogined(context) || userBean == null){
            tvEdit.setText("立即登录");
            tvName.setVisibility(View.INVISIBLE);
            userPhoto.setImageResource(R.drawable.head);
            userBean = new UserBean();
            LogUtils.e("---------------------");
            setViewPageTabLayout();
        }else {
            LogUtils.e("---------------------");
            // The name row is shown only for a non-empty nickname, so it stays in whatever state
            // it had otherwise.
            if (userBean != null && !TextUtils.isEmpty(userBean.nickName)) {
                tvEdit.setVisibility(View.VISIBLE);
                tvName.setText(userBean.nickName);
                tvName.setVisibility(View.VISIBLE);
            }
            // Loads the avatar at 60dp square, with the default head image as placeholder and
            // error image.
            ImageLoadUtils.getInstance(context).loadPicture(userPhoto, userBean.avatarUrl, DensityUtil.dpToPx(context, 60), DensityUtil.dpToPx(context, 60), R.drawable.head, R.drawable.head);
            tvEdit.setText("编辑");
        }
    }
    /**
     * Same branching as `setLoginView`, but it uses the current `userBean` instead of rereading
     * preferences.
     */
    public void resetLoginView() {

        if(!CommonUtils.isLogined(context) || userBean == null){
            tvEdit.setText("立即登录");
            tvName.setVisibility(View.INVISIBLE);
            userPhoto.setImageResource(R.drawable.head);
            userBean = new UserBean();
            LogUtils.e("---------------------");
            setViewPageTabLayout();
        }else {
            LogUtils.e("---------------------");
            if (userBean != null && !TextUtils.isEmpty(userBean.nickName)) {
                tvEdit.setVisibility(View.VISIBLE);
                tvName.setText(userBean.nickName);
                tvName.setVisibility(View.VISIBLE);
            }
            ImageLoadUtils.getInstance(context).loadPicture(userPhoto, userBean.avatarUrl, DensityUtil.dpToPx(context, 60), DensityUtil.dpToPx(context, 60), R.drawable.head, R.drawable.head);
            tvEdit.setText("编辑");
        }
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

    }

    /**
     * A successful fetch replaces `userBean` and rebuilds the whole adapter, so page titles and
     * pages pick up the new counts.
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
        }
    }

    @Override
    public void onError(AppApi.Action action, Object error) {
        // On failure the pager is still built, using whatever `userBean` was already held.
        super.onError(action, error);
        switch (action) {
            case USER_GETBYID:
                setViewPageTabLayout();
                dissMissDialogPress();
                break;
        }
    }

    /**
     * For this action the fetch is simply retried through `pullData`.
     */
    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case USER_GETBYID:
                pullData();
                break;
        }
    }

    /**
     * Server and network failures for the fetch only close the dialog and leave the pager as it
     * was.
     */
    @Override
    protected void deialOnServerError(AppApi.Action action) {
        switch (action) {
            case USER_GETBYID:
                dissMissDialogPress();
                break;
        }
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        switch (action) {
            case USER_GETBYID:
                dissMissDialogPress();
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void setScrollView(View view) {

    }

    @Override
    protected void lazyLoad() {

    }


    /**
     * Called by child pages with their scroll offset. The header follows the offset only while
     * `Math.abs(y)` is within `scrollHeight`. For example, with `scrollHeight` 300, y = -120 moves
     * the header up 120px, while y = -400 changes nothing and leaves the last position in place.
     */
    @Override
    public void onScroll(int y) {
        int translationY;
        if ( Build.VERSION.SDK_INT>=21) {
            translationY = Math.abs(y) > scrollHeight ? 0 :
                    y;
        } else {
             translationY = Math.abs(y) > scrollHeight ? 0 :
                    y;
        }
        if(Math.abs(y)<=scrollHeight) {
            ViewHelper.setTranslationY(headContainer, translationY);
        }
    }

    /**
     * A new adapter is created each time rather than updated, so every page is built again with
     * the current bean.
     */
    private void setViewPageTabLayout() {
        pageAdapter = new PersonPageAdapter(getChildFragmentManager(), lables, userBean);
        viewpager.setAdapter(pageAdapter);
        tabs.setViewPager(viewpager);

    }


    /**
     * Maps positions 0, 1 and 2 to the feed, comment and angle page fragments. Each gets the same
     * `userBean`, and this fragment is set as its scroll holder.
     */
    private class PersonPageAdapter extends FragmentPagerAdapter {

        private String[] lablels;
        private UserBean userBean;
        public PersonPageAdapter(FragmentManager fm, String[] lablels, UserBean userBean) {
            super(fm);
            this.lablels = lablels;
            this.userBean = userBean;
        }

        @Override
        public Fragment getItem(int position) {
            ScrollTabHolderFragment fragment = null;
            LogUtils.e("getItme");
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
            if(fragment!=null){
                fragment.setScrollTabHolder(TabPersonalFragment.this);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return lablels.length;
        }

        /**
         * Builds a title as label plus count in brackets. For example, `feedNum` 5 on position 0
         * gives the first label followed by "(5)".
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String str = null;
            if (position == 0) {
                str = lablels[position] + "(" + userBean.feedNum + ")";
            }
            if (position == 1) {
                str = lablels[position] + "(" + userBean.commentNum + ")";
            }
            if (position == 2) {
                str = lablels[position] + "(" + userBean.angleNum + ")";
            }
            return str;
        }

        /**
         * `FragmentPagerAdapter` can return an already existing fragment without calling
         * `getItem`. Reapplying the bean and scroll holder here keeps reused pages in step with
         * the current adapter's user.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ScrollTabHolder fragment = (ScrollTabHolder) super.instantiateItem(container, position);
            if (position == 0 && fragment!=null) {
                MyPersonInfoFeedFragment fragment1 = (MyPersonInfoFeedFragment) fragment;
                fragment1.setScrollTabHolder(TabPersonalFragment.this);
                fragment1.setBean(userBean);
                return fragment1;
            }
            if (position == 1) {
                MyPersonInfoCommentFragmentV3 fragment1 = (MyPersonInfoCommentFragmentV3) fragment;
                fragment1.setBean(userBean);
                fragment1.setScrollTabHolder(TabPersonalFragment.this);
                return fragment1;
            }
            if (position == 2) {
                MyPersonInfoAngleFeedFragment fragment1 = (MyPersonInfoAngleFeedFragment) fragment;
                fragment1.setBean(userBean);
                fragment1.setScrollTabHolder(TabPersonalFragment.this);
                return fragment1;
            }
            return fragment;
        }

        /**
         * Reporting every page as changed makes the pager rebuild all pages whenever
         * `notifyDataSetChanged` is called.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }


    PersonPageAdapter pageAdapter;

    /**
     * Updates the tab titles in place without rebuilding the adapter. It expects the strip's first
     * child to be a `LinearLayout` holding one `TextView` per tab, in label order. For example,
     * `commentNum` 3 sets the second tab to its label plus "(3)".
     */
    public void pullRefreshData(UserBean userBean) {


        LinearLayout tab_text_child = (LinearLayout) tabs.getChildAt(0);

       ((TextView)tab_text_child.getChildAt(0)).setText(lables[0] + "(" + userBean.feedNum + ")");
        ((TextView)tab_text_child.getChildAt(1)).setText(lables[1] + "(" + userBean.commentNum + ")");
        ((TextView)tab_text_child.getChildAt(2)).setText(lables[2] + "(" + userBean.angleNum + ")");

    }

    @OnClick({R.id.set, R.id.tv_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set:
                openActivity(SetActivity.class);
                break;
            case R.id.tv_edit:
                if(!CommonUtils.isLogined(context)){
                    openActivity(LoginActivity.class);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("EditPersonInfoActivity",userBean);
                    openActivity(EditPersonInfoActivity.class, bundle);
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the EventBus registration made in `onCreate`.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Delivered on the main thread for each posted `UserBean`. It refreshes only the tab counts,
     * and only while logged in.
     */
    public void onEventMainThread(UserBean userBean) {
        if (CommonUtils.isLogined(context)) {
            pullRefreshData(userBean);
        }

    }
    /**
     * Delivered on the main thread for each posted `String`. "login" rereads the stored user,
     * starts a fetch and redraws the header. "loginout" redraws the header and then rewrites the
     * tab titles from the resulting bean.
     */
    public void onEventMainThread(String status) {
        if ("login".equals(status)) {
            userBean = SpUtils.getUserBean(context,new Gson());
            pullData();
            resetLoginView();
        }
        if("loginout".equals(status)){
            LogUtils.e("触发 退出登录");
            resetLoginView();
            pullRefreshData(userBean);
        }


    }

}
