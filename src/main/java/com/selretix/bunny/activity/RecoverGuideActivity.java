/*
 * Shows recovery guides fetched for the logged-in user's stored diseases and lets the user switch
 * between up to three of them. onCreate sends the request; onSuccess keeps the list and shows its
 * first guide through setDataforView. setDataforView fills the header, the resume list and the
 * expandable cycle list, expanding the cycle group that matches the days since the stored
 * "sugery_date". Three text buttons act as tabs: the guide on screen has its button hidden and the
 * others show their headlines. The screen also shares the shown guide through a popup and starts a
 * photo measurement from the camera, gallery or document picker, with results arriving in
 * onActivityResult.
 */
package com.selretix.bunny.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.DateStyle;
import com.selretix.api.utils.DateUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.GuideCycleAdapter;
import com.selretix.bunny.adapter.GuideRecumeAdapter;
import com.selretix.bunny.base.BaseCompatButterActivity;
import com.selretix.bunny.bean.CycleBean;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.GuideAllBean;
import com.selretix.bunny.bean.ResumeBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.common.PermissionConstants;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.FileUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.PhotoUtils;
import com.selretix.bunny.utils.PopWindowUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.ChooseOrCameraPop2;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.ShareCustomPop;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class RecoverGuideActivity extends BaseCompatButterActivity {
    @BindView(R.id.guide_top_image)
    ImageView guideTopImage;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.iv_guide_share)
    ImageView ivGuideShare;
    @BindView(R.id.tv_guide_name)
    TextView tvGuideName;
    @BindView(R.id.rl_guide_top)
    RelativeLayout rlGuideTop;
    @BindView(R.id.guide_second)
    TextView guideSecond;
    @BindView(R.id.guide_third)
    TextView guideThird;
    @BindView(R.id.guide_resume)
    ListView guideResume;
    @BindView(R.id.guide_period)
    ExpandableListView guidePeriod;
    @BindView(R.id.activity_recover_guide)
    RelativeLayout activityRecoverGuide;
    @BindView(R.id.guide_first)
    TextView guideFirst;
    /**
     * guideAllBeans is the guide currently on screen, which sharing reads. allBeanFirst is element
     * 0 of the last response, which the guide_first button restores.
     */
    private GuideAllBean guideAllBeans, allBeanFirst;
    /**
     * The full list from the last GUIDE response. The switcher buttons index into it at 0, 1 and
     * 2.
     */
    private List<GuideAllBean> guideAllBeen;
    private String imgUrl;
    private int treatmentPlan;
    /**
     * useCamera stores the camera output file path here, and onActivityResult reads it back for
     * request code 1111.
     */
    String path;
    public ImageLoadUtils utils;
    /**
     * The time is captured once when the activity is created. The cycle-day calculation uses it as
     * today, so a screen left open past midnight keeps the earlier date.
     */
    final Calendar calendar = Calendar.getInstance();
    private ShareCustomPop pop;
    private TextView tv_action_button, tv_measure;
    private String shareUrl;
    @BindView(R.id.rl_guide_content)
    RelativeLayout rlGuideContent;


    private GuideRecumeAdapter adapter;
    private GuideCycleAdapter cycleAdapter;
    private List<ResumeBean> resumesList;
    private List<CycleBean> cycleBeanList;
    @BindView(R.id.dynamic_box)
    DynamicBoxView dynamicBox;
    private String diseaseIds;
    private String deseases;
    private long guideId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getViews();
        // A guide request is sent only when logged in. Otherwise the login screen opens and no
        // request is made from here.
        if (CommonUtils.isLogined(context)) {
            getData();
        } else {
            openActivity(LoginActivity.class);
        }
        setListeners();
    }

    private void getData() {
        // Disease objects from the stored feed bean become an id list sent as JSON. For example,
        // ids 3 and 7 give "[3,7]", while an empty list sends "" rather than "[]".
        FeedBean feedBean = SpUtils.getFeedBean(context,new Gson());
        final long diseaseId = feedBean.diseaseId;
        List<Long> longs = CommonUtils.ObjetToId(feedBean.diseases);
        deseases= CommonUtils.isEmpty(longs)?"":new Gson().toJson(longs);
        // The response is handled in onSuccess under the GUIDE case. The "sugery_type" session
        // value is sent as stored, defaulting to "".
        AppApi2.guide(context, deseases, mSession.getString("sugery_type",""), this, request_tag);
        LogUtils.e("mSession.loadKey(Constants.SUGERYTYPE, \"\")" + mSession.getString("sugery_type","") + "treatment" + treatmentPlan);
    }


    @Override
    public void getViews() {
        super.getViews();
        // dynamicBox swaps rlGuideContent with its empty and no-network views. The content view is
        // shown until a response decides otherwise.
        dynamicBox.setContentView(rlGuideContent);
        dynamicBox.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_knowledge), R.drawable.xunlianshuju_qx);
        dynamicBox.showContentView();

    }

    @Override
    public void setListeners() {
        super.setListeners();
        guidePeriod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_measure = (TextView)
                        guidePeriod.getChildAt(position)
                                .findViewById(R.id.tv_cycle_target_button);
                tv_action_button = (TextView)
                        guidePeriod.getChildAt(position)
                                .findViewById(R.id.tv_action_button);
            }

        });



        // Tapping the no-network view sends the request again through getData. Tapping the empty
        // view does nothing.
        dynamicBox.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoDataClickListener() {

            }

            @Override
            public void dynamicNoNetWorkClickListener() {
                getData();
            }
        });
    }

    @Override
    public void onSuccess(AppApi.Action action, Object obj) {
        super.onSuccess(action, obj);
        switch (action) {
            case GUIDE:
                // This is an unchecked cast, and it relies on the GUIDE response being a
                // List<GuideAllBean>.
                guideAllBeen = (List<GuideAllBean>) obj;
                if (guideAllBeen != null && guideAllBeen.size() > 0) {
                    allBeanFirst = guideAllBeen.get(0);
                    // The first guide is shown, so its button stays hidden. For example, with
                    // three guides guideSecond shows item 1's headline and guideThird shows item
                    // 2's. With one guide all three buttons are hidden.
                    if (guideAllBeen.size() == 1) {
                        guideFirst.setVisibility(View.GONE);
                        guideSecond.setVisibility(View.GONE);
                        guideThird.setVisibility(View.GONE);
                    } else if (guideAllBeen.size() == 2) {
                        guideFirst.setVisibility(View.GONE);
                        guideSecond.setVisibility(View.VISIBLE);
                        guideSecond.setText(guideAllBeen.get(1).headline);
                        guideThird.setVisibility(View.GONE);
                    } else if (guideAllBeen.size() == 3) {
                        guideFirst.setVisibility(View.GONE);
                        guideSecond.setVisibility(View.VISIBLE);
                        guideSecond.setText(guideAllBeen.get(1).headline);
                        guideThird.setVisibility(View.VISIBLE);
                        guideThird.setText(guideAllBeen.get(2).headline);
                    }
                    // Every non-empty response shows element 0. A null or empty list shows the
                    // empty view instead.
                    setDataforView(allBeanFirst);
                }else{
                    dynamicBox.showEmptyView();
                }
                break;
        }
    }

    /**
     * This runs on each switch. It makes allBean the shared guide and rebuilds both adapters, so
     * the lists always reflect the guide on screen.
     */
    private void setDataforView(GuideAllBean allBean) {
        dynamicBox.showContentView();
        guideAllBeans = allBean;
        tvGuideName.setText(allBean.headline);
        // An empty image URL skips loading. Otherwise the same placeholder is used while loading
        // and on error.
        if (!TextUtils.isEmpty(allBean.imgUrl)) {
            ImageLoadUtils.getInstance(context).loadPictureWithPic(guideTopImage, allBean.imgUrl, R.drawable.banner_zhanwei, R.drawable.banner_zhanwei);
        }
        setDataforListView(guideAllBeans.resumes);
        setDataforExpandableListView(guideAllBeans.cycles, allBean.cycleEndTimes);
    }


    /**
     * Returns true exactly when min < current <= max. For example, with min 14 and max 42, current
     * 20 gives max(15,20)=20 and min(20,42)=20, so true. current 14 gives 15 vs 14, so false, and
     * current 42 gives 42 vs 42, so true.
     */
    public static boolean rangeInDefined(int current, int min, int max) {

        return Math.max(min + 1, current) == Math.min(current, max);
    }


    private void setDataforExpandableListView(List<CycleBean> cycles, List<Integer> cycleEndTimes) {
        cycleBeanList = cycles;
        // A new adapter is set for each guide, and the expansion below then picks the group for
        // today.
        cycleAdapter = new GuideCycleAdapter(this);
        cycleAdapter.setCycles(cycleBeanList);
        guidePeriod.setAdapter(cycleAdapter);
        // A "sugery_type" of "1" skips the date check, and group 0 is opened.
        if (!mSession.getString("sugery_type","").equals("1")) {
            String nowDate = DateUtil.DateToString(calendar.getTime(), DateStyle.YYYY_MM_DD);
            // posdays is the day count DateUtil reports between the stored "sugery_date" and
            // today. Both dates are parsed at day precision, so time of day plays no part.
            int posdays = DateUtil.getIntervalDaysNoMath(DateUtil.StringToDate(mSession.getString("sugery_date",""), DateStyle.YYYY_MM_DD), DateUtil.StringToDate(nowDate, DateStyle.YYYY_MM_DD));
            LogUtils.e("guide--------posdays" + posdays);

            // With end days [14, 42, 90], posdays 10 opens group 0, and 20 opens group 1 because
            // 14 < 20 <= 42. A posdays of 100 matches no range and opens nothing.
            if (posdays >= 0 && cycleEndTimes.size() > 0) {
                if (cycleEndTimes.size() == 1) {
                    if (posdays <= cycleEndTimes.get(0)) {
                        guidePeriod.expandGroup(0);
                    }
                } else {
                    if (posdays <= cycleEndTimes.get(0)) {
                        guidePeriod.expandGroup(0);
                    } else {

                        for (int i = 1; i < cycleEndTimes.size(); i++) {
                            if (rangeInDefined(posdays, cycleEndTimes.get(i - 1), cycleEndTimes.get(i))) {
                                guidePeriod.expandGroup(i);
                            }
                        }
                    }

                }

            } else {
                // A negative posdays or an empty cycleEndTimes list opens group 0.
                guidePeriod.expandGroup(0);
            }
        } else {
            guidePeriod.expandGroup(0);
        }
    }

    private void setDataforListView(List<ResumeBean> resumes) {
        resumesList = resumes;
        adapter = new GuideRecumeAdapter(context);
        adapter.dataSource = resumesList;
        adapter.utils = utils;
        guideResume.setAdapter(adapter);
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        if (dynamicBox != null) {
            dynamicBox.showNoIntentNetView();
        }
    }


    /**
     * The action id and a stay value of 0 are passed to ActionDetailsActivity in the bundle.
     */
    public void GotoActionActivity(String actionId) {
        Bundle bundle = new Bundle();
        bundle.putString("actionId", actionId);
        bundle.putInt("stay", 0);
        openActivity(ActionDetailsActivity.class, bundle);
    }

    /**
     * The popup is anchored on the header image. Camera and album choices check their permission
     * first; without it checkPermisson explains or requests it, and the chosen action is not
     * started from here.
     */
    public void takePhotoMeasure() {
        MobclickAgentValue.onEvent(context, "guideline_detai_measureangle");
        final ChooseOrCameraPop2 popupMenu = new ChooseOrCameraPop2(context);
        popupMenu.setListener(new ChooseOrCameraPop2.PopListener() {

            @Override
            public void clickCamera() {
                MobclickAgentValue.onEvent(context, "measureangle_photo");
                if (ContextCompat.checkSelfPermission(RecoverGuideActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    checkPermisson(Manifest.permission.CAMERA, 1002, R.string.permissonmustneedcamera);
                } else {
                    useCamera();
                }
            }

            @Override
            public void clickPhotos() {
                MobclickAgentValue.onEvent(context, "measureangle_album");
                if (ContextCompat.checkSelfPermission(RecoverGuideActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    checkPermisson(Manifest.permission.READ_EXTERNAL_STORAGE, 1001, R.string.permissonmustneedextorage);
                } else {
                    choosePhoto();
                }
            }

            @Override
            public void whatMeasure() {
                MobclickAgentValue.onEvent(context, "measureangle_how");
                if (isNetworkAvailable(context)) {
                    Intent intent = new Intent(RecoverGuideActivity.this, WebViewVideoActivity.class);
                    intent.putExtra("type", 2);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(RecoverGuideActivity.this, WebViewVideoActivity.class);
                    intent.putExtra("type", 2);
                    context.startActivity(intent);
                }
            }
        });
        PopWindowUtils.Show(popupMenu, context, guideTopImage);
    }

    private void useCamera() {
        // 调用手机自带的拍照
        path = FileUtils.buildFile(AppUtils.getPath(context, AppUtils.StorageFile.tempfile) + String.valueOf(System.currentTimeMillis() / 1000) + ".jpg", false).getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        // With EXTRA_OUTPUT the camera writes the image to path, so onActivityResult reads that
        // file and ignores the returned intent for code 1111.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        startActivityForResult(
                intent, 1111);
    }

    private void choosePhoto() {
        // Created lazily. onActivityResult uses this same instance to turn a picked Uri into a
        // path.
        if (photoUtils == null) {
            photoUtils = new PhotoUtils();
        }
        photoUtils.selectPicture(this);
    }

    PhotoUtils photoUtils;

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the manager or
     * its list is null.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {
            NetworkInfo[] info = mgr.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }

        }


        return false;
    }

    public void checkPermisson(String permission, int reqcode, int msg) {
        // When Android says a rationale should be shown, a dialog pointing to app settings appears
        // instead of a request. Otherwise the permission is requested with reqcode on API 23 and
        // above, and nothing happens below 23.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            LogUtils.e("展示 为什么");
            showMustNeedDialog(msg);
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{permission}, reqcode);
            }
        }
    }

    /**
     * The negative button only dismisses the dialog. The positive button opens this app's system
     * settings page.
     */
    private void showMustNeedDialog(int msg) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(msg);
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionConstants.openAppSettings(context);
            }
        });
        builder.show();
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_recover_guide;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requiring the file to exist makes a cancelled capture with no file do nothing.
        // resultCode itself is not checked.
        if (requestCode == 1111 && path != null && new File(path).exists()) {
            String type = FileUtils.getMimeType(path);
            // Only these MIME values go on to measurement, and any other type shows a not-an-image
            // toast.
            if (type.equals("image/jpeg") || type.equals("image/png") || type.equals("jpeg")) {
                goToMeasureActivity(path);
            } else {
                ShowMessage.showToast(context, getString(R.string.isimage));
            }
        }


        // Both the gallery result and the document-picker result below resolve the returned Uri
        // through photoUtils, then apply the same type check.
        if (requestCode == PhotoUtils.REQUEST_PICK && data != null && data.getData() != null) {
            String path = photoUtils.getPath(context, data.getData());
            String type = FileUtils.getMimeType(path);
            if (type.equals("image/jpeg") || type.equals("image/png") || type.equals("jpeg")) {

                goToMeasureActivity(path);
            } else {
                ShowMessage.showToast(context, getString(R.string.isimage));
            }
        }
        if (requestCode == PhotoUtils.REQUEST_PICK_DOCUMENT && data != null && data.getData() != null) {
            String path = photoUtils.getPath(context, data.getData());
            String type = FileUtils.getMimeType(path);
            if (type.equals("image/jpeg") || type.equals("image/png") || type.equals("jpeg")) {

                goToMeasureActivity(path);
            } else {
                ShowMessage.showToast(context, getString(R.string.isimage));
            }

        }
    }

    private void goToMeasureActivity(String path) {

        Bundle bundle = new Bundle();
        bundle.putString("datapath", path);
        openActivity(MeasureActivity.class, bundle);
    }


    @Override
    @OnClick({R.id.iv_guide_share, R.id.title_back,R.id.guide_first,R.id.guide_second,R.id.guide_third})
    public void onClick(View view) {
        // The three switcher cases show the chosen guide and then relabel the other buttons,
        // mirroring the layout onSuccess sets up.
        switch (view.getId()) {
            case R.id.guide_first:
                MobclickAgentValue.onEvent(context, "guideline_detail_diseases");
                // This restores element 0 from the last response. The button is hidden here
                // because that guide is now on screen.
                setDataforView(allBeanFirst);
                if (guideAllBeen.size() == 2) {
                    guideSecond.setVisibility(View.VISIBLE);
                    guideSecond.setText(guideAllBeen.get(1).headline);
                    guideThird.setVisibility(View.GONE);
                    guideFirst.setVisibility(View.GONE);
                } else if (guideAllBeen.size() == 3) {
                    guideFirst.setVisibility(View.GONE);
                    guideSecond.setVisibility(View.VISIBLE);
                    guideSecond.setText(guideAllBeen.get(1).headline);
                    guideThird.setVisibility(View.VISIBLE);
                    guideThird.setText(guideAllBeen.get(2).headline);
                }
                break;
            case R.id.guide_second:
                MobclickAgentValue.onEvent(context, "guideline_detail_diseases");
                setDataforView(guideAllBeen.get(1));
                if (guideAllBeen.size() == 2) {
                    guideFirst.setVisibility(View.VISIBLE);
                    guideFirst.setText(guideAllBeen.get(0).headline);
                    guideSecond.setVisibility(View.GONE);
                    guideThird.setVisibility(View.GONE);
                } else if (guideAllBeen.size() == 3) {
                    guideSecond.setVisibility(View.GONE);
                    guideFirst.setVisibility(View.VISIBLE);
                    guideFirst.setText(guideAllBeen.get(0).headline);
                    guideThird.setVisibility(View.VISIBLE);
                    guideThird.setText(guideAllBeen.get(2).headline);
                }
                break;
            case R.id.guide_third:
                MobclickAgentValue.onEvent(context, "guideline_detail_diseases");
                // guideThird is only made visible when there are three guides, so index 2 exists
                // whenever this button can be clicked.
                setDataforView(guideAllBeen.get(2));
                guideFirst.setVisibility(View.VISIBLE);
                guideFirst.setText(guideAllBeen.get(0).headline);
                guideSecond.setVisibility(View.VISIBLE);
                guideSecond.setText(guideAllBeen.get(1).headline);
                guideThird.setVisibility(View.GONE);
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.iv_guide_share:
                MobclickAgentValue.onEvent(context, "guideline_detai_sharing");
                shareWebview();
                break;
        }
    }

    private void shareWebview() {
        // The popup is created once and reused. Its listener is replaced on every open, so it
        // always reads the current guideAllBeans.
        if (pop == null) {
            pop = new ShareCustomPop(context);
        }
        pop.setClickListener(new ShareCustomPop.ShareClickListener() {

            @Override
            public void shareClickerListener(ShareCustomPop.PlatForm platform) {
                String titles = "", text = "", url = "";
                UMImage umImage = null;
                if (guideAllBeans != null) {
                    // The id is appended to shareUrl with no separator. For example, "abc" and id
                    // 12 give "abc12".
                    url = guideAllBeans.shareUrl + guideAllBeans.id;

                    if (!TextUtils.isEmpty(guideAllBeans.headline)) {
                        titles = guideAllBeans.headline;
                    } else {
                        // A fixed title is used when the guide has no headline. The same constant
                        // is the fallback for the share text below.
                        titles = "\u5e2e\u4f60-\u60a8\u8eab\u8fb9\u7684\u5eb7\u590d\u5e08";
                    }
                    if (!TextUtils.isEmpty(guideAllBeans.imgUrl)) {
                        // The guide's own image is shared when it has one, and the app icon
                        // drawable is used otherwise.
                        umImage = new UMImage(RecoverGuideActivity.this, guideAllBeans.imgUrl);
                    } else {
                        umImage = new UMImage(RecoverGuideActivity.this, R.drawable.icon);
                    }
                    // The share text is the first resume's content when present.
                    if (guideAllBeans.resumes != null && guideAllBeans.resumes.size() > 0) {
                        if (!TextUtils.isEmpty(guideAllBeans.resumes.get(0).resumeContent)) {
                            text = guideAllBeans.resumes.get(0).resumeContent;
                        } else {
                            text = "\u5e2e\u4f60-\u60a8\u8eab\u8fb9\u7684\u5eb7\u590d\u5e08";
                        }
                    } else {
                        text = "\u5e2e\u4f60-\u60a8\u8eab\u8fb9\u7684\u5eb7\u590d\u5e08";
                    }
                }


                LogUtils.e("share------------" + text + titles + url);
                if (guideAllBeans != null) {
                    LogUtils.e("share------------url" + guideAllBeans.shareUrl);
                    LogUtils.e("share------------id" + guideAllBeans.id);
                }
                // Only these three platform values start a share. Each uses the same title, text,
                // image, target URL and result callback.
                switch (platform) {
                    case wx:

                        new ShareAction(RecoverGuideActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(umShareListener).withTitle(titles)
                                .withText(text).withMedia(umImage).withTargetUrl(url)
                                .share();
                        break;
                    case wxCircle:
                        new ShareAction(RecoverGuideActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(umShareListener).withTitle(titles)
                                .withText(text).withMedia(umImage).withTargetUrl(url)
                                .share();

                        break;
                    case qq:
                        new ShareAction(RecoverGuideActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(umShareListener).withTitle(titles)
                                .withText(text).withMedia(umImage).withTargetUrl(url)
                                .share();
                        break;
                }

            }
        });
        PopWindowUtils.Show(pop, context, ivGuideShare);
    }

    /**
     * Receives every share result started from shareWebview and reports it with a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Every case falls through to default, so every platform gets the same success toast.
            switch (platform) {
                case WEIXIN:

                case WEIXIN_CIRCLE:
                case QZONE:

                case QQ:

                default:
                    ShowMessage.showToast(context, getString(R.string.share_success));
                    break;
            }
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ShowMessage.showToast(context, getString(R.string.share_error));
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ShowMessage.showToast(context, getString(R.string.share_cancle));
        }
    };

}
