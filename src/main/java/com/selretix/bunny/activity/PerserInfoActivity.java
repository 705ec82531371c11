/*
 * Shows a user's profile, either the signed-in user's own page or someone else's, and chooses
 * between them from the runtime class of the parcelable the caller put under DATA. onCreate calls
 * getData to pick the type code, then getViews, setListeners and setViewPageTabLayout, which calls
 * setViews first; each later step reads the bean that matches type, so getData must run before
 * them. The follow button sends follow or unfollow requests, and the onSuccess and error callbacks
 * update the shared beans and post string events on EventBus. UserBean events refresh the tab
 * counts, title, avatar and badges, and login-state events rebuild the whole screen.
 */
package com.selretix.bunny.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.base.BaseCompatActivity;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.FeedFlollowAtDataBean;
import com.selretix.bunny.bean.FeedImageBean;
import com.selretix.bunny.bean.FeedRecommendBean;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.dialog.DialogProgress;
import com.selretix.bunny.fragment.PersonInfoAngleFeedFragment;
import com.selretix.bunny.fragment.PersonInfoCommentFragment;
import com.selretix.bunny.fragment.PersonInfoFeedFragment;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.LyCollapsingToolbarLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 个人详情页，自己的页面和他人的页面都在这里展示
 */
public class PerserInfoActivity extends BaseCompatActivity {
    /**
     * Extras key for the entry bean, which is a FeedBean, UserBean,
     * FeedRecommendBean.DataBean.AtDataBean or FeedFlollowAtDataBean; getData chooses type from
     * which of these classes it is.
     */
    public static final String DATA = "PerSonInfoAcitvityDatas";
    private Context context;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PersonPageAdapter adapter;
    public int index;
    RoundedImageView user_photo;
    private RelativeLayout title_bar;
    private ImageView iv_back;
    private Session session;
    DialogProgress dialogProgress;


    private TextView info_follow;
    /**
     * Profile being shown. It is null when the screen was opened with another bean, and
     * setViewPageTabLayout then fills in a bare one holding only the id. onSuccess and
     * pullRefreshData later replace it.
     */
    private UserBean userBean;
    private PersonPageAdapter personPageAdap;
    private FeedBean feedBean;
    private FeedFlollowAtDataBean upFeedBean;
    private FeedRecommendBean.DataBean.AtDataBean upFeedUserBean;
    /**
     * Tab titles: three for types 3 and 4, two for every other type. The adapter's page count
     * equals the chosen array's length, and pullRefreshData indexes these arrays by tab position.
     */
    private String[] mineLable = {"感受","评论","量角"};
    private String[] otherLable = {"感受","评论"};
    private Toolbar toolbar;
    /**
     * Set by a login-state event and read in onResume, which rebuilds the views once more and then
     * clears the flag.
     */
    private boolean isToTop;

    /**
     * 1 通过FeedBean进入的他人页面（或未登录）
     * 2 通过UserBean进入的他人页面（或未登录）
     * 3 通过UserBean进入的自己的页面
     * 4 通过FeedBean进入的自己的页面
     * 5 通过推荐关注进入的自己的页面，6 通过推荐关注进入的他人页面
     * 7 通过关注列表进入的自己的页面，8 通过关注列表进入的他人页面
     */
    private int type;
    /**
     * Badge views under the avatar, filled by ButterKnife.bind in onCreate; pullRefreshData shows
     * at most one of the four, according to the user's group.
     */
    @BindView(R.id.iv_head_kfs)
    ImageView ivHeadKfs;
    @BindView(R.id.iv_head_kfjg)
    ImageView ivHeadKfjg;
    @BindView(R.id.iv_head_talent)
    ImageView ivHeadTalent;
    @BindView(R.id.iv_head_bunny)
    ImageView ivHeadBunny;
    /**
     * For group 4, pullRefreshData shows this line with the province, city and address; for group
     * 3 it puts the org text here.
     */
    @BindView(R.id.tv_address)
    TextView tvAddress;
    /**
     * Last vertical offset reported by the app bar listener that setListeners registers.
     */
    private int appbarOffset;
    AppBarLayout appBarLayout;
    LyCollapsingToolbarLayout mCollapsingToolbarLayout;


    /**
     * Opens the page for a user known only by an id string. The id goes in both as a plain
     * "userId" extra and inside a new UserBean under DATA, so getData takes the UserBean branch
     * and sets type 2 or 3.
     */
    public static void startPerserInfoActivity(Context context,String userId){
        Intent intent = new Intent(context,PerserInfoActivity.class);
        UserBean bean = new UserBean();
        intent.putExtra("userId",userId);

        // Non-numeric or null input is caught and gives id 0 rather than an error; for example
        // "42" gives 42 and "abc" gives 0.
        try{
            bean.id = Long.parseLong(userId);
        }catch (Exception e){
            bean.id = 0;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable(DATA,bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 判断用户页面标识
     */
    private void getData() {

        // Each instanceof check below is separate and tests the DATA value's class. Own versus
        // other depends on sign-in state and on comparing ids with the stored user. For example, a
        // UserBean with id 42 while the stored user also has id 42 gives type 3, otherwise 2. With
        // no extras, or a class none of the checks match, type keeps its previous value, which is
        // 0 on the first call.
        Bundle extras = getIntent().getExtras();

        if (null != extras) {
            if (extras.getParcelable(PerserInfoActivity.DATA) instanceof FeedBean) {
                feedBean = (FeedBean) extras.getParcelable(PerserInfoActivity.DATA);
                // For feed beans, the bean's isOwn flag decides ownership instead of an id
                // comparison, and it counts only while the user is signed in.
                if (feedBean.isOwn == 1) {
                    //已登录
                    if (CommonUtils.isLogined(context)) {
                        type = 4;
                    } else {
                        type = 1;
                    }
                } else {
                    type = 1;
                }
            }

            if (extras.getParcelable(PerserInfoActivity.DATA) instanceof FeedRecommendBean.DataBean.AtDataBean){
                upFeedUserBean = (FeedRecommendBean.DataBean.AtDataBean) extras.getParcelable(PerserInfoActivity.DATA);
                if (CommonUtils.isLogined(context)){
                   // The stored current user's id is compared with the recommended user's id: a
                   // match gives 5 (own page), anything else 6.
                   UserBean user =  SpUtils.getUserBean(context,new Gson());
                    //判断是否是自己的页面
                    if (user.id == upFeedUserBean.id){
                        type = 5;
                    }else{
                        type = 6;
                    }
                }else{
                    type = 6;
                }

            }

            if (extras.getParcelable(PerserInfoActivity.DATA) instanceof FeedFlollowAtDataBean){
                upFeedBean = (FeedFlollowAtDataBean) extras.getParcelable(PerserInfoActivity.DATA);
                //判断登录信息
                if (CommonUtils.isLogined(context)){
                    UserBean user =  SpUtils.getUserBean(context,new Gson());
                    //判断是否是自己的页面
                    if (user.id == upFeedBean.id){
                        type = 7;
                    }else{
                        type = 8;
                    }

                }else{
                    type = 8;
                }

            }

            if (extras.getParcelable(PerserInfoActivity.DATA) instanceof UserBean) {
                userBean = (UserBean) extras.getParcelable(PerserInfoActivity.DATA);

                //已登录
                if (CommonUtils.isLogined(context)) {
                    UserBean user = SpUtils.getUserBean(context, new Gson());
                    //判断是自己  还是 Ta的页面
                    if ((user.id) == userBean.id) {
                        type = 3;
                    } else {
                        type = 2;
                    }
                } else {
                    type = 2;
                }
            }

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        session = Session.getInstance(context);
        setContentView(R.layout.activity_persion_info);
        ButterKnife.bind(this);
        // The order matters. ButterKnife.bind must fill the badge fields before pullRefreshData
        // can use them. getData must set type before getViews chooses which bean's avatar to load.
        // setListeners needs the views that getViews found.
        getData();
        getViews();
        setListeners();
        setViewPageTabLayout();
        // Registered last and unregistered in onDestroy; from here on, UserBean and String events
        // reach the two onEventMainThread handlers.
        EventBus.getDefault().register(this);



    }


    @Override
    public void getViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        iv_back = (ImageView) findViewById(R.id.title_back);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mCollapsingToolbarLayout = (LyCollapsingToolbarLayout) findViewById(R.id.id_collapsing);
        info_follow = (TextView) findViewById(R.id.info_follow);
        user_photo = (RoundedImageView) findViewById(R.id.user_photo);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        // resetViews calls this method again, so every rebuild creates a new progress dialog in
        // place of the earlier one.
        dialogProgress = new DialogProgress(context);

        // Loads the avatar from the bean that matches type: types 1 and 4 read feedBean, 2 and 3
        // userBean, 5 and 6 upFeedUserBean, 7 and 8 upFeedBean. The default head drawable is
        // passed for both remaining arguments. Any other type leaves the image unchanged.
        if (type == 1) {
            ImageLoadUtils.getInstance(context).loadPictureWithPic(user_photo, feedBean.avatarUrl, R.drawable.default_head, R.drawable.default_head);

        } else if (type == 2) {
            ImageLoadUtils.getInstance(context).loadPictureWithPic(user_photo, userBean.avatarUrl, R.drawable.default_head, R.drawable.default_head);
        } else if (type == 3) {
            ImageLoadUtils.getInstance(context).loadPictureWithPic(user_photo, userBean.avatarUrl, R.drawable.default_head, R.drawable.default_head);
        } else if (type == 4) {
            ImageLoadUtils.getInstance(context).loadPictureWithPic(user_photo, feedBean.avatarUrl, R.drawable.default_head, R.drawable.default_head);
        }else if (type == 5){
            ImageLoadUtils.getInstance(context).loadPictureWithPic(user_photo,upFeedUserBean.avatarUrl, R.drawable.default_head, R.drawable.default_head);
        } else if (type == 6){
            ImageLoadUtils.getInstance(context).loadPictureWithPic(user_photo,upFeedUserBean.avatarUrl, R.drawable.default_head, R.drawable.default_head);
        }else if (type == 7){
            ImageLoadUtils.getInstance(context).loadPictureWithPic(user_photo,upFeedBean.avatarUrl, R.drawable.default_head, R.drawable.default_head);
        }else if (type == 8){
            ImageLoadUtils.getInstance(context).loadPictureWithPic(user_photo,upFeedBean.avatarUrl, R.drawable.default_head, R.drawable.default_head);
        }
    }




    @Override
    public void setViews() {
        setSupportActionBar(toolbar);
        // The title starts as a tab character and is replaced by the nickname of the bean that
        // matches type when that nickname is not empty; for example, type 6 with nickName "abc"
        // gives "abc".
        String title = "\t";
        if(type ==1 && !TextUtils.isEmpty(feedBean.nickName)) title =feedBean.nickName;
        if(type ==2 && !TextUtils.isEmpty(userBean.nickName)) title = userBean.nickName;
        if(type == 3 && !TextUtils.isEmpty(userBean.nickName)) title =userBean.nickName;
        if(type == 4 && !TextUtils.isEmpty(feedBean.nickName)) title =feedBean.nickName;
        if(type ==5 && !TextUtils.isEmpty(upFeedUserBean.nickName)) title = upFeedUserBean.nickName;
        if(type ==6 && !TextUtils.isEmpty(upFeedUserBean.nickName)) title = upFeedUserBean.nickName;
        if(type ==7 && !TextUtils.isEmpty(upFeedBean.nickName)) title = upFeedBean.nickName;
        if (type ==8 && !TextUtils.isEmpty(upFeedBean.nickName)) title = upFeedBean.nickName;
        
        if(TextUtils.isEmpty(title)) title ="\\/t";
        mCollapsingToolbarLayout.setTitle(title);

        mCollapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.Text_collasping_expand);
        mCollapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.Text_collasping_collasp);


        //如果是我的页面的 情况就是 显示编辑资料
        if (type ==4 || type == 3 || type == 5){
            // Types 3, 4 and 5 show the edit label, and onClick sends exactly these types to the
            // profile editor.
            info_follow.setText("编辑");
            info_follow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置 viewpager 和 tab
     */
    private void setViewPageTabLayout() {
        // setViews runs first so the toolbar and title are set before the tabs. onCreate,
        // onSuccess for USER_GETBYID and resetViews all call this method, so everything below runs
        // again on each of those calls.
        setViews();
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_ff5912));
        // The indicator height is 3dp converted to pixels for the device's density.
        tabLayout.setSelectedTabIndicatorHeight(DensityUtil.dpToPx(context, 3));
        // Unselected tabs use color_333333 and the selected tab uses color_999999.
        tabLayout.setTabTextColors(getResources().getColor(R.color.color_333333),getResources().getColor(R.color.color_999999));



        // When the screen was not opened with a UserBean, a bare UserBean holding only the id is
        // built, because both the fragments and the follow code read userBean. Types 5 and 6 take
        // the recommended user's id, 7 and 8 take upFeedBean.userId, and the rest use
        // feedBean.userId when there is a feed bean, otherwise upFeedBean.userId.
        if (userBean == null) {
            userBean = new UserBean();
            //如果是从上一个页面进来的 userbean没有值 所以从intent里面取
            if (type == 5 || type == 6){
                userBean.id = upFeedUserBean.id;

            }else if (type == 7 || type == 8){
                userBean.id = upFeedBean.userId;
            }else{
                if (feedBean != null) {
                    userBean.id = feedBean.userId;
                } else {
                    userBean.id = upFeedBean.userId;
                }
            }


        }


        //如果是我的页面情况

        if (type ==3 || type ==4){
            // Only types 3 and 4 get the three-tab layout; every other type gets two tabs.
            adapter = new PersonPageAdapter(getSupportFragmentManager(), mineLable);
        }else {
            adapter = new PersonPageAdapter(getSupportFragmentManager(), otherLable);
        }

        // setupWithViewPager rebuilds the tab strip from the new adapter's page titles.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void setIcBack() {

    }

    @Override
    public void setTv_next() {

    }

    @Override
    public void setListeners() {
        // The activity itself handles these clicks in onClick. resetViews calls this method again,
        // and each call adds one more offset listener; all of them write the same appbarOffset.
        iv_back.setOnClickListener(this);
        info_follow.setOnClickListener(this);
        user_photo.setOnClickListener(this);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // i is the app bar's vertical offset: 0 when fully expanded and negative as it
                // collapses.
                appbarOffset = i;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.title_back:
                // finish() only asks for the screen to close, so the event below is still posted.
                // It is posted for types 5 to 8, the pages opened from the recommend or follow
                // lists.
                finish();
                if (type == 5 || type ==6 || type ==7 || type ==8){
                    EventBus.getDefault().post("person_info_onpause");
                }

                break;
            //关注
            case R.id.info_follow:


                // A signed-out user is sent to login, and nothing else in this branch runs.
                if (!CommonUtils.isLogined(context)){
                    openActivity(LoginActivity.class);
                    return;
                }

                // Types 1 and 2 follow or unfollow userBean.id, choosing by its isFollowed flag,
                // unless CommonUtils.isFastDoubleClick(1000) reports a repeat tap.
                if (!CommonUtils.isFastDoubleClick(1000) && (type == 1 || type == 2)) {
                    // The dialog is dismissed by onSuccess, onError, deialOnServerError or
                    // deialOnIntentError.
                    dialogProgress.show();
                    if (userBean.isFollowed) {
                        // The id is sent as a string, with this activity as the callback and
                        // request_tag passed along with the request.
                        AppApi.unfollowUser(context, userBean.id + "", this, request_tag);
                    } else {
                        AppApi.followUser(context, userBean.id + "", this, request_tag);

                        MobclickAgentValue.onEvent(context, "follow");
                    }
                }

                // Own pages open the profile editor, except for users in group 2, 3 or 4, who get
                // a toast instead; a null userGroup is treated as editable.
                if (type == 3 || type == 4 || type == 5) {
                    if(userBean.userGroup != null && (userBean.userGroup.group == 4
                            || userBean.userGroup.group == 2
                            || userBean.userGroup.group == 3
                    )){
                        ShowMessage.showToast(context,"明星，修改资料别人找不到你咯~");
                    }else {
                        openActivity(UpdateUseInfoActivity.class);
                    }
                }


                //在动态feed关注点击进入的进入的页面
                if (type == 6){
                    // Type 6 acts on the recommended user's id and isFollowed flag. It posts its
                    // event right away, before the server replies, and onSuccess posts more events
                    // later.
                    dialogProgress.show();
                    if (upFeedUserBean.isFollowed){
                        AppApi.unfollowUser(context,upFeedUserBean.id + "",this,request_tag);
                        EventBus.getDefault().post("feed_recommend_follow_delete");
                    }else{
                        AppApi.followUser(context,upFeedUserBean.id + "",this,request_tag);
                        EventBus.getDefault().post("feed_recommend_follow");
                        MobclickAgentValue.onEvent(context, "follow");

                    }

                }


                //feed页面关注进入的页面点击进入的

                if(type == 7 || type ==8){
                    // Types 7 and 8 use upFeedBean.userId and its int isFollowed flag: 1 sends an
                    // unfollow, any other value sends a follow.
                    dialogProgress.show();
                    if (upFeedBean.isFollowed == 1){
                        AppApi.unfollowUser(context,upFeedBean.userId + "",this,request_tag);
                    }else{
                        AppApi.followUser(context,upFeedBean.userId + "",this,request_tag);
                        EventBus.getDefault().post("feed_recommend_follow");

                        MobclickAgentValue.onEvent(context, "follow");

                    }
                }

                break;
            //头像
            case R.id.user_photo:

                // url is filled for types 1 to 4 and url2 for types 5 to 8; the split below sends
                // only one of them to the viewer.
                String url = "";
                String url2 = "";
                if (type == 1) {
                    if(!TextUtils.isEmpty( feedBean.avatarUrl )){
                        url = feedBean.avatarUrl;
                    }
                }else if(type ==2) {
                    if(!TextUtils.isEmpty( userBean.avatarUrl))
                        url = userBean.avatarUrl;
                }else if (type == 3){
                    url = userBean.avatarUrl;
                }else if (type ==4){
                    url = feedBean.avatarUrl;
                }else if (type ==5){
                    url2 = upFeedUserBean.avatarUrl;
                }else if (type ==6){
                    url2 = upFeedUserBean.avatarUrl;
                }else if (type ==7){
                    url2 = upFeedBean.avatarUrl;
                }else if (type == 8){
                    url2 = upFeedBean.avatarUrl;
                }

                ArrayList<FeedImageBean> list = new ArrayList<>();
                list.add(new FeedImageBean(url));

                Bundle bundle = new Bundle();
                // url is then overwritten with feedBean's avatar when it has one, otherwise
                // userBean's. For example, type 2 with no feedBean and userBean.avatarUrl "a.jpg"
                // sends "a.jpg".
                if (feedBean != null && !TextUtils.isEmpty(feedBean.avatarUrl)){
                    url = feedBean.avatarUrl;
                }else if(userBean != null && !TextUtils.isEmpty(userBean.avatarUrl)){
                    url = userBean.avatarUrl;
                }


                if (type == 1 || type == 2 || type ==3  ||type ==4){
                    bundle.putString("urlBigImage", url);
                }else {
                    bundle.putString("urlBigImage",url2);
                }


                LogUtils.e("BIGIMAGE_yrl:" + url);
                LogUtils.e("BIGIMAGE_yrl11:" + url2);
                // The chosen address is passed to BigImageActivity under the key urlBigImage.
                AdapterHelper.startActivity(context, BigImageActivity.class, bundle);
                MobclickAgentValue.onEvent(context, "community_head");
                break;
            // Group 4 shows a dialog with province, city and address joined with no separator;
            // group 3 shows the org text.
            case R.id.tv_address:
                if (userBean != null && userBean.userGroup != null){
                    if (userBean.userGroup.group == 4){
                        AlertDialog dialog = new AlertDialog.Builder(context)
                                .setMessage("地址：" + userBean.userGroup.province + userBean.userGroup.city + userBean.userGroup.address).create();
                        dialog.show();
                    }

                    if (userBean.userGroup.group ==3){
                        AlertDialog dialog2 = new AlertDialog.Builder(context)
                                .setMessage(userBean.userGroup.org).create();
                        dialog2.show();
                    }
                }
                break;
        }
    }


    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        // The base class runs first, and the dialog is dismissed only after the switch, once each
        // case has updated its state.
        super.onSuccess(action, result);
        switch (action) {
            case USER_GETBYID:
                // The fetched profile replaces userBean. For type 1 the feed entry's avatar is
                // kept in place of the fetched one. The tabs and title are then rebuilt from the
                // new profile.
                userBean = (UserBean) result;

                if (type == 1) {
                    userBean.avatarUrl = feedBean.avatarUrl;
                }

                setViewPageTabLayout();
                break;
            case USER_FOLLOW:
                ShowMessage.showToast(context, "关注成功");
                // The follow state is written into every bean held for this person, so the next
                // tap sends an unfollow. The event string carries the id and 1; for example, id 42
                // gives "perserinfoactivity_follow,42,1". This activity's own String handler also
                // receives these events and ignores them.
                userBean.isFollowed = true;
                if (upFeedUserBean != null){
                    upFeedUserBean.isFollowed = true;
                }
                if (upFeedBean != null){
                    upFeedBean.isFollowed = 1;
                }
                info_follow.setText("已关注");
                long followedId = userBean.id;
                EventBus.getDefault().post("comment_refresh");
                EventBus.getDefault().post("perserinfoactivity_follow," + followedId + "," + "1" );


                EventBus.getDefault().post("feed_follow_refresh");
                EventBus.getDefault().post("feed_recommend_follow");
                break;
            case USER_DELETE_FOLLOW:
                ShowMessage.showToast(context, "已取消关注");
                // Same as USER_FOLLOW in reverse: the flags are cleared, the follow label comes
                // back, and the event string ends in 0.
                userBean.isFollowed = false;
                if (upFeedUserBean != null){
                    upFeedUserBean.isFollowed = false;
                }
                if (upFeedBean != null){
                    upFeedBean.isFollowed = 0;
                }
                info_follow.setText("关注");
                long unfollowedId = userBean.id;
                EventBus.getDefault().post("comment_refresh");
                EventBus.getDefault().post("perserinfoactivity_follow," + unfollowedId + "," + "0" );

                EventBus.getDefault().post("feed_follow_refresh");
                EventBus.getDefault().post("feed_recommend_follow_delete");
                break;
        }
        // The dialog is dismissed only when it is showing, so a reply with no dialog open changes
        // nothing here.
        if (dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posted on every pause, including when another activity covers this one, on top of the
        // back-key and back-button posts for types 5 to 8.
        EventBus.getDefault().post("person_info_onpause");
    }

    /**
     * Shows a failure toast for follow and unfollow; for every action, it closes the dialog if it
     * is open.
     */
    @Override
    public void onError(AppApi.Action action, Object result) {
        super.onError(action, result);
        switch (action) {

            case USER_FOLLOW:
                ShowMessage.showToast(context, "关注失败稍后再试");
                break;
            case USER_DELETE_FOLLOW:
                ShowMessage.showToast(context, "取消关注失败请 稍后再试");
                break;
        }
        if (dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    /**
     * When the base class routes USER_FOLLOW or USER_DELETE_FOLLOW here, the same request is sent
     * again for userBean.id, and the dialog stays open for the new reply; other actions do
     * nothing.
     */
    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case USER_FOLLOW:
                AppApi.followUser(context, userBean.id + "", this, request_tag);
                break;
            case USER_DELETE_FOLLOW:
                AppApi.unfollowUser(context, userBean.id + "", this, request_tag);
                break;
            default:
                break;
        }
    }



    /**
     * Same toasts and dialog handling as onError, for the server-error path.
     */
    @Override
    protected void deialOnServerError(AppApi.Action action) {
        switch (action) {
            case USER_FOLLOW:
                ShowMessage.showToast(context, "关注失败稍后再试");
                break;
            case USER_DELETE_FOLLOW:
                ShowMessage.showToast(context, "取消关注失败请 稍后再试");
                break;
        }
        if (dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    /**
     * Only closes the dialog, with no toast. USER_GETBYID is included so the dialog also closes
     * after a failed profile fetch.
     */
    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        switch (action) {
            case USER_GETBYID:
            case USER_FOLLOW:
            case USER_DELETE_FOLLOW:
                if (dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
                break;
        }
    }

    /**
     * 通过eventbus 接受数据
     *
     * @param userBean
     */
    public void pullRefreshData(UserBean userBean) {
        // The incoming profile becomes the page's profile. If it is the signed-in user, only its
        // userGroup is copied into the stored user and saved through mSession, so the other stored
        // fields are left as they were.
        this.userBean = userBean;
        //如果在登录状态  需要把俱乐部类型的更新
        if (CommonUtils.isLogined(context)) {
            UserBean dbUser = SpUtils.getUserBean(context, GsonUtils.getInstance());
            if (dbUser != null && dbUser.id == userBean.id) {
                dbUser.userGroup = userBean.userGroup;
                mSession.saveUserJson(GsonUtils.getGson().toJson(dbUser));
            }
        }

        // Counts are added to the tab labels; for example, feedNum 12 turns the first label into
        // that label followed by (12). Types 3 and 4 have three tabs, so angleNum goes on the
        // third; other types have two tabs, and index 2 is never used.
        if (type == 3 || type == 4) {
            tabLayout.getTabAt(0).setText(mineLable[0] + "(" + userBean.feedNum + ")");
            tabLayout.getTabAt(1).setText(mineLable[1] + "(" + userBean.commentNum + ")");
            tabLayout.getTabAt(2).setText(mineLable[2] + "(" + userBean.angleNum + ")");

        } else {
            tabLayout.getTabAt(0).setText(otherLable[0] + "(" + userBean.feedNum + ")");
            tabLayout.getTabAt(1).setText(otherLable[1] + "(" + userBean.commentNum + ")");

            // For types other than 3 and 4, the follow label is set from the fresh isFollowed
            // flag.
            if (userBean.isFollowed) {
                info_follow.setText("已关注");
            } else {
                info_follow.setText("关注");
            }
        }

        mCollapsingToolbarLayout.setTitle(userBean.nickName);
        ImageLoadUtils.getInstance(context).loadPictureWithPic(user_photo, userBean.avatarUrl, R.drawable.default_head, R.drawable.default_head);


        //根据group来设置头像下方的角标
        if (userBean.userGroup != null) {
            // Groups 1 to 4 each show exactly one badge, and any other group hides all four; a
            // null userGroup leaves the badges as they were.
            if (userBean.userGroup.group == 1) {
                ivHeadTalent.setVisibility(View.VISIBLE);
                ivHeadKfjg.setVisibility(View.GONE);
                ivHeadKfs.setVisibility(View.GONE);
                ivHeadBunny.setVisibility(View.GONE);
            } else if (userBean.userGroup.group == 2) {
                ivHeadTalent.setVisibility(View.GONE);
                ivHeadKfjg.setVisibility(View.GONE);
                ivHeadKfs.setVisibility(View.GONE);
                ivHeadBunny.setVisibility(View.VISIBLE);
            } else if (userBean.userGroup.group == 3) {
                ivHeadTalent.setVisibility(View.GONE);
                ivHeadKfjg.setVisibility(View.GONE);
                ivHeadKfs.setVisibility(View.VISIBLE);
                ivHeadBunny.setVisibility(View.GONE);
            } else if (userBean.userGroup.group == 4) {
                ivHeadTalent.setVisibility(View.GONE);
                ivHeadKfjg.setVisibility(View.VISIBLE);
                ivHeadKfs.setVisibility(View.GONE);
                ivHeadBunny.setVisibility(View.GONE);
            }else{
                ivHeadTalent.setVisibility(View.GONE);
                ivHeadKfjg.setVisibility(View.GONE);
                ivHeadKfs.setVisibility(View.GONE);
                ivHeadBunny.setVisibility(View.GONE);
            }
        }


        // Group 4 shows the address line; group 3 only changes its text, not its visibility. Other
        // groups leave it unchanged, and a null group hides it.
        if (userBean !=null && userBean.userGroup != null) {

            if (userBean.userGroup.group == 4){
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText("地址：" + userBean.userGroup.province + userBean.userGroup.city + userBean.userGroup.address);
            }

            if (userBean.userGroup.group == 3){

                tvAddress.setText(userBean.userGroup.org);
            }

        }else{
            tvAddress.setVisibility(View.GONE);
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Matches the register call in onCreate, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only on UserBean events whose id matches the user this page shows; events for other ids
     * are ignored.
     */
    public void onEventMainThread(UserBean user) {

        if (userBean != null && userBean.id == user.id) {
            pullRefreshData(user);
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // A login change that arrived while the screen was in the background causes one more
        // rebuild on return, after the one done in the event handler.
        if (isToTop) {
            isToTop = false;
            resetViews();
        }
    }

    /**
     * 登录状态变化时刷新页面
     *
     * @param type
     */
    public void onEventMainThread(String type) {
        // Only the three login-state strings cause a rebuild; the follow and refresh strings this
        // activity posts also arrive here and are ignored.
        if ("login".equals(type) || "loginout".equals(type) || "force_loginout".equals(type)) {


            isToTop = true;
            resetViews();
        }
    }

    /**
     * When signed in and the page's user matches the stored user, type becomes 3 (own page, three
     * tabs). When signed in as someone else, type stays as it is. When signed out, or when
     * userBean is null, getData works out type again from the intent. The views, listeners and
     * tabs are then rebuilt in the same order as in onCreate.
     */
    private void resetViews() {
        if (userBean != null && CommonUtils.isLogined(context)) {
            if (userBean.id == SpUtils.getUserBean(context, GsonUtils.getInstance()).id) {
                type = 3;
            }
        } else {
            getData();
        }

        getViews();
        setListeners();
        setViewPageTabLayout();
    }



    /**
     * Builds each tab's page from userBean as it is when that page is created: position 0 is the
     * feed list, 1 the comment list and 2 the angle feed list, and each fragment is marked as a
     * first load. feedFragment and angleFeedFragment hold the most recently created instances.
     */
    public class PersonPageAdapter extends FragmentPagerAdapter {

        private String[] titles;
        public PersonInfoFeedFragment feedFragment;
        public PersonInfoAngleFeedFragment angleFeedFragment;

        public PersonPageAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;

        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            if (position == 0) {
                fragment = PersonInfoFeedFragment.newInstance(userBean, 0);
                feedFragment = (PersonInfoFeedFragment)fragment;
                ((PersonInfoFeedFragment) fragment).setFirstLoad(true);
                LogUtils.e("getItem----position" + position);
            }
            if (position == 1) {
                fragment = PersonInfoCommentFragment.newInstance(userBean, 0);
                ((PersonInfoCommentFragment) fragment).setFirstLoad(true);
                LogUtils.e("getItem----position" + position);
            }
            if (position == 2){
                fragment = PersonInfoAngleFeedFragment.newInstance(userBean, 0);
                angleFeedFragment = (PersonInfoAngleFeedFragment)fragment;
                ((PersonInfoAngleFeedFragment) fragment).setFirstLoad(true);
                LogUtils.e("getItem----position" + position);
            }
            // Positions outside 0 to 2 return null; getCount limits the pager to the titles array,
            // which has two or three entries.
            return fragment;
        }

        @Override
        public int getCount() {

            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Gives the title for positions 0 to 2 when they fall inside the array, and null
            // otherwise.
            String title = null;
            if (position == 0 && position < titles.length) {
                title = titles[position];
            }
            if (position == 1 && position < titles.length) {
                title = titles[position];
            }

            if (position == 2 && position < titles.length){
                title = titles[position];
            }
            return title;
        }
    }

    /**
     * Returns the last offset stored by the app bar listener; setAppbarOffset overwrites it until
     * the next offset change.
     */
    public int getAppbarOffset() {
        return appbarOffset;
    }

    public void setAppbarOffset(int appbarOffset) {
        this.appbarOffset = appbarOffset;
    }

    /**
     * For pages opened from the recommend or follow lists, the back key posts the same event as
     * the title back button, and then the base class handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
                //从推荐关注或关注列表进来的，返回时通知上一个页面
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (type == 5 || type ==6 || type ==7 || type ==8){
                        EventBus.getDefault().post("person_info_onpause");
                    }
                }

        return super.onKeyDown(keyCode, event);
    }
}
