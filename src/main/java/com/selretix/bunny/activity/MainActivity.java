package com.selretix.bunny.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseCompatActivity;
import com.selretix.bunny.bean.UpdateInfo;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.common.Constants;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.LocalCacheManager;
import com.selretix.bunny.dialog.DialogUpdate;
import com.selretix.bunny.fragment.FollowFragment;
import com.selretix.bunny.fragment.RecommendListFragment;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.utils.Tools;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseCompatActivity implements View.OnClickListener {
    android.support.v4.widget.DrawerLayout drawerLayout;
    private TextView main_tv_left, main_tv_right;
    private ImageView main_iv_head;

    private FragmentTabHost mTabHost;
    // 左侧菜单
    private LinearLayout left_menu;
    private TextView left_name;
    private TextView left_next;
    private ImageView left_edit;
    private RoundedImageView menuLeftPhoto;
    private LinearLayout menu_left_feedback;
    private LinearLayout menu_left_set;
    private LinearLayout menu_left_msg;// 消息中心
    private LinearLayout user_file_container;
    RelativeLayout title_bar_main;
    private ImageView iv_point;
    /**
     * 选择装态
     */
    public enum Direction {
        Left, Right, Default
    }

    private final Class[] fragments = new Class[]{
            RecommendListFragment.class,
            FollowFragment.class
    };

    LocalCacheManager cacheManager;
    String time;
    List<Long> times = new ArrayList<Long>();
    boolean isExit = false;
    private Handler handler = new ExitHandler(this);
    DialogUpdate dialogUpdate;
    private UserBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getViews();
        setViews();
        setListeners();
        cacheManager = new LocalCacheManager(context);
        time = mSession.getString("local_data_time", "");
        preLoad();
        // Registered here and unregistered in onDestroy, so string events such as login, logout
        // and message reach onEventMainThread only while this activity exists.
        EventBus.getDefault().register(this);
        //友盟推送初始化
        initUmPush();
        //检查更新
        AppApi.checkUpdate(context, this, request_tag);
    }

    private void initUmPush() {
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.enable(new PushRegisterCallback(this));
        String device_token = UmengRegistrar.getRegistrationId(context);
        if (!TextUtils.isEmpty(device_token)) {
            LogUtils.e("device_token----" + device_token);
            // The push token is stored only when the registrar already has one. An empty id leaves
            // the previously saved value in place.
            mSession.putString("selretix_pushtoken", device_token);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getViews() {
        super.getViews();
        drawerLayout = (android.support.v4.widget.DrawerLayout) findViewById(R.id.main_dragLayout);
        main_iv_head = (ImageView) findViewById(R.id.main_iv_head);

        main_tv_left = (TextView) findViewById(R.id.main_tv_left);
        main_tv_right = (TextView) findViewById(R.id.main_tv_right);

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // Each tab uses its index as both tag and indicator, so tab 0 is RecommendListFragment and
        // tab 1 is FollowFragment. setTabSelect relies on this order.
        for (int i = 0; i < fragments.length; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec("" + i).setIndicator(
                    "" + i);
            mTabHost.addTab(tabSpec, fragments[i], null);
        }
        // 获取控件
        left_edit = (ImageView) findViewById(R.id.menu_left_edit);
        left_name = (TextView) findViewById(R.id.menu_left_name);
        left_next = (TextView) findViewById(R.id.menu_left_next);
        menuLeftPhoto = (RoundedImageView) findViewById(R.id.menu_left_photo);
        menu_left_feedback = (LinearLayout) findViewById(R.id.menu_left_feedback);
        menu_left_set = (LinearLayout) findViewById(R.id.menu_left_set);
        menu_left_msg = (LinearLayout) findViewById(R.id.menu_left_msg);
        left_menu = (LinearLayout) findViewById(R.id.left_menu);
        user_file_container = (LinearLayout) findViewById(R.id.user_file_container);
        title_bar_main = (RelativeLayout) findViewById(R.id.title_bar_main);
        // translationZ exists only from API 21 onward. Older devices skip the title bar elevation.
        if (Build.VERSION.SDK_INT >= 21) {
            title_bar_main.animate().translationZ(5);
        }
        iv_point = (ImageView) findViewById(R.id.menu_left_point);
    }

    /**
     * setView
     */
    @Override
    public void setViews() {
        super.setViews();
        // 将缺省的黑色阴影去掉
        drawerLayout.setDrawerShadow(new BitmapDrawable(), 3);
        setTabSelect(Direction.Default);
        setLeftMenu();
        getMessageNum();
    }

    /**
     * @function 获取消息的数目
     */
    private void getMessageNum() {
        // 如果登录了获取消息的数目
        if (CommonUtils.isLogined(context)) {
            AppApi.getUnreadMessageCount(context, mSession.getString("message_offset_id", "-1"), this, request_tag);
        }
    }

    /**
     * @功能描述 设置左侧菜单数据
     */
    public void setLeftMenu() {
        bean = SpUtils.getUserBean(context, new Gson());
        if (CommonUtils.isLogined(context) && bean != null) {
            left_next.setVisibility(View.VISIBLE);
            left_edit.setVisibility(View.VISIBLE);
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.nickName)) {
                    left_name.setText(bean.nickName);
                }
            }
            // The avatar is loaded at 60 dp square, with default_head as both the placeholder and
            // the error image.
            ImageLoadUtils.getInstance(context).loadPicture(menuLeftPhoto, bean.avatarUrl, DensityUtil.dpToPx(context, 60), DensityUtil.dpToPx(context, 60), R.drawable.default_head, R.drawable.default_head);
        } else {
            left_edit.setVisibility(View.GONE);
            left_next.setVisibility(View.GONE);
            left_name.setText("立即登录");
            menuLeftPhoto.setImageResource(R.drawable.default_head);
        }
    }

    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        // The guide opens only when the stored guide version differs from the current version
        // name. The isFirst flag limits this to one launch per activity instance, so returning
        // from the guide does not reopen it.
        if (!mSession.getString("GUIDE_VERSIONNAME", "").equals(mSession.getVersionName()) && isFirst) {
            isFirst = false;
            openActivity(GuideActivity.class);
        }
    }

    /**
     * 监听
     */
    @Override
    public void setListeners() {
        super.setListeners();
        main_iv_head.setOnClickListener(this);
        main_tv_left.setOnClickListener(this);
        main_tv_right.setOnClickListener(this);
        left_edit.setOnClickListener(this);
        left_name.setOnClickListener(this);
        user_file_container.setOnClickListener(this);
        menu_left_feedback.setOnClickListener(this);
        menu_left_set.setOnClickListener(this);
        menu_left_msg.setOnClickListener(this);
        left_menu.setOnClickListener(this);
        title_bar_main.setOnClickListener(this);
        drawerLayout.setDrawerListener(new DrawerStateListener(this));
    }

    @Override
    public void setTv_next() {

    }

    @Override
    public void setIcBack() {

    }

    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.user_file_container:// 个人资料
                if (CommonUtils.isLogined(context)) {
                    bundle = new Bundle();
                    bundle.putBoolean("isMine", true);
                    bundle.putParcelable("PerSonInfoAcitvityDatas", SpUtils.getUserBean(context, new Gson()));
                    openActivity(PerserInfoActivity.class, bundle);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.menu_left_name:// 点击名字进入个人主页
                if (CommonUtils.isLogined(context)) {
                    bundle = new Bundle();
                    bundle.putBoolean("isMine", true);
                    bundle.putParcelable("PerSonInfoAcitvityDatas", SpUtils.getUserBean(context, new Gson()));
                    openActivity(PerserInfoActivity.class, bundle);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.menu_left_edit:// 编辑资料
                bundle = new Bundle();
                // Passes the bean cached by the last setLeftMenu call, which can be null if no
                // user was stored.
                bundle.putParcelable("EditPersonInfoActivity", bean);
                openActivity(EditPersonInfoActivity.class, bundle);
                break;
            case R.id.menu_left_msg:// 消息中心
                if (!CommonUtils.isLogined(context)) {
                    openActivity(LoginActivity.class);
                    break;
                } else {
                    openActivity(MessageActivity.class);
                    // Opening the message center clears the unread dot and restores the plain nav
                    // icon before any new count arrives.
                    iv_point.setVisibility(View.GONE);
                    main_iv_head.setImageResource(R.drawable.main_nav);
                }
                break;
            case R.id.menu_left_set:// 设置
                openActivity(SetActivity.class);
                break;
            case R.id.menu_left_feedback:// 反馈意见
                openActivity(FeedBackAcitvity.class);
                break;
            case R.id.title_bar_main:
                click2(v);
                break;
            case R.id.main_iv_head:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.main_tv_left:

                setTabSelect(Direction.Left);
                break;

            case R.id.main_tv_right:
                setTabSelect(Direction.Right);
                break;
            default:
                break;
        }
    }

    /**
     * Detects a double tap on the title bar using only the last two tap times. When two taps land
     * less than 500 ms apart, the list is cleared and a double-click event is posted. Otherwise
     * the older tap is dropped, so the list never holds more than two entries. For example, taps
     * at 1000 and 1400 ms fire the event, while taps at 1000 and 1600 ms keep only 1600.
     */
    public void click2(View v) {
        // uptimeMillis does not jump when the wall clock is changed, so the gap between taps stays
        // meaningful.
        times.add(SystemClock.uptimeMillis());
        if (times.size() == 2) {
            long gaps = times.get(times.size() - 1) - times.get(0);
            if (gaps < 500) {
                times.clear();
                EventBus.getDefault().post(Constants.POST_TITLE_BAR_DOUBLE_CLICK);
            } else {
                times.remove(0);
            }
        }

    }

    /**
     * Default and Left both select the first tab. Right selects the second tab only when the user
     * is logged in. Otherwise it opens login and leaves the current tab and highlight as they are.
     */
    public void setTabSelect(Direction direction) {
        if (direction == Direction.Default) {
            main_tv_left.setSelected(true);
            main_tv_right.setSelected(false);
            mTabHost.setCurrentTab(0);
        }
        if (direction == Direction.Left) {
            main_tv_left.setSelected(true);
            main_tv_right.setSelected(false);
            mTabHost.setCurrentTab(0);
        }
        if (direction == Direction.Right) {
            if (!CommonUtils.isLogined(context)) {
                openActivity(LoginActivity.class);
            } else {
                main_tv_left.setSelected(false);
                main_tv_right.setSelected(true);
                mTabHost.setCurrentTab(1);
            }
        }
    }

    /**
     * 接口回调
     **/
    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        super.onSuccess(action, result);
        switch (action) {
            case UPDATE_LABLE:
                List lable_datas = (List) result;

                // Each downloaded list is saved into the cache slot matching its action. The
                // result is assumed to be a List for these actions.
                cacheManager.save(context, cacheManager.dataTypes.label, lable_datas, action);
                break;
            case UPDATE_DISEAES:
                List disease_datas = (List) result;
                cacheManager.save(context, cacheManager.dataTypes.disease, disease_datas, action);
                break;
            case UPDATE_HOSPITALS:
                List hospital_datas = (List) result;
                cacheManager.save(context,
                        cacheManager.dataTypes.hospital, hospital_datas, action);
                break;
            case UPDATE_THEAPISTS:

                List therapist_datas = (List) result;
                cacheManager.save(context,
                        cacheManager.dataTypes.therapist, therapist_datas, action);
                break;
            case MESSAGE_NUM:
                setMessageView((String) result);
                break;
            case CHECK_UPDATE:
                checkUpdate(result);
                break;
            default:
                break;
        }
    }

    private void setMessageView(String message) {
        // An empty count leaves the badge and nav icon unchanged. A value that is not numeric
        // makes Integer.valueOf throw.
        if (!TextUtils.isEmpty(message)) {
            // Any count above zero shows the red dot and the message variant of the nav icon. Zero
            // or a negative count hides both.
            if (Integer.valueOf(message) > 0) {
                // 显示小红点
                if (iv_point.getVisibility() == View.GONE) {
                    iv_point.setVisibility(View.VISIBLE);
                }
                main_iv_head.setImageResource(R.drawable.main_nav_msg);
            } else {
                iv_point.setVisibility(View.GONE);
                main_iv_head.setImageResource(R.drawable.main_nav);
            }
        }
    }

    /**
     * @function 检查更新
     */
    private void checkUpdate(Object result) {
        UpdateInfo info = (UpdateInfo) result;
        if (!TextUtils.isEmpty(info.url)) {
            DialogUpdate.UpdateType type = Tools.getType(info, mSession.getVersionName());
            if (type != DialogUpdate.UpdateType.NO) {
                dialogUpdate = new DialogUpdate(context, type, info);
                dialogUpdate.setUpdateCallback(new UpdateDialogCallback(this, info));
                dialogUpdate.show();
            }
        }
    }


    @Override
    public void onError(AppApi.Action action, Object result) {
        super.onError(action, result);
        switch (action) {
            default:
                break;
        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case MESSAGE_NUM:
                getMessageNum();
                break;
            default:
                break;
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    /**
     * 预加载数据
     */
    public void preLoad() {
        // 读取缓存
        Observable.create(new PreLoadLocalDataOnSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreLoadLocalDataSubscriber(this));
        // 预加载网络数据
        Observable.create(new PreLoadRemoteDataOnSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreLoadRemoteDataSubscriber(this));
        cacheManager.preLoad(this);
    }

    public void preloadTheraist(String account) {
        Observable.create(new PreloadTherapistOnSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreloadTherapistSubscriber(this, account));
    }

    /**
     * Login and logout both refresh the drawer menu. A message event re-fetches the unread count.
     * Any other string is ignored.
     */
    public void onEventMainThread(String event) {
        if ("login".equals(event)) {
            setLeftMenu();
        }
        if ("loginout".equals(event)) {
            setLeftMenu();
        }
        if ("message".equals(event)) {
            getMessageNum();
        }
    }

    /**
     * A first back press arms the exit flag and shows a toast. A second press before the delayed
     * message with what == 1 reaches ExitHandler ends the app. The 2000 ms delay is the window for
     * that second press.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            ShowMessage.showToast(getApplicationContext(), "再按一次退出程序");
            Message message = new Message();
            message.what = 1;
            handler.sendMessageDelayed(message, 2000);
        } else {
            Tools.appExit(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // While a force-update dialog is showing, back leaves the app instead of dismissing the
        // dialog, so the update cannot be skipped.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && dialogUpdate != null && dialogUpdate.isShowing() && dialogUpdate.getUpdateType() == DialogUpdate.UpdateType.forceUpdate) {
            Tools.appExit(this);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The analytics session is closed on every back press, including the first one that
            // only shows the toast.
            MobclickAgent.onKillProcess(context);
            exit();
        } else {
            // Keys other than back keep the default handling and its return value. Back is always
            // reported as consumed.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
