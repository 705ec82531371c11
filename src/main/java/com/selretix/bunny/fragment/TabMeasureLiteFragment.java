/*
 * Shows the measurement tab: a pull-to-zoom header with a day count and the latest measured angle,
 * and rows for disease, hospital and surgery date that the user can change. Angle data is
 * requested through AppApi2 when the view is built, after a pull-to-zoom release, and on two
 * EventBus strings; the reply reaches onSuccess, which renders the last AngleFeed and refreshes
 * the labels from the session. A new date or disease is first confirmed in a dialog, the stored
 * angle data is deleted, and only when that delete succeeds is the change applied, as chosen by
 * isUpdatType. Camera or gallery results pass a file path to MeasureActivity.
 */
package com.selretix.bunny.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.DateStyle;
import com.selretix.api.utils.DateUtil;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.DoctorDeaseHospitalActivity;
import com.selretix.bunny.activity.FeedBackAcitvity;
import com.selretix.bunny.activity.MeasureActivity;
import com.selretix.bunny.activity.WebViewVideoActivity;
import com.selretix.bunny.base.BaseFragment;
import com.selretix.bunny.bean.AngleFeed;
import com.selretix.bunny.bean.Desease;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.Hospital;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.core.LocalCacheManager;
import com.selretix.bunny.core.LocalLbleAndInfoCache;
import com.selretix.bunny.dialog.DialogGiveUpPublish;
import com.selretix.bunny.errorbean.ResponseErrorMessage;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.FileUtils;
import com.selretix.bunny.utils.PhotoUtils;
import com.selretix.bunny.utils.PopWindowUtils;
import com.selretix.bunny.utils.ScreenUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.ChooseOrCameraPop2;
import com.selretix.bunny.view.DatePickerPop;
import com.selretix.bunny.view.pulltozoomview.PullToZoomBase;
import com.selretix.bunny.view.pulltozoomview.PullToZoomScrollViewEx;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class TabMeasureLiteFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Keys for the two arguments that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    PullToZoomScrollViewEx scrollView;
    ImageView loading;
    TextView tvMuDays, tvMuAngle, tvMuMeasure, tvMuDisease, tvMuHospital, tvMuDate,feedBack;
    LinearLayout llMuDisease,llMuHospital,llMuDate;
    AnimationDrawable animationDrawable;
    /**
     * Hospital picked in DoctorDeaseHospitalActivity; set to null once updateUser sends it or the
     * logged-out path saves it.
     */
    Hospital hospital;
    /**
     * Disease picked but not yet applied; it waits here through the confirm dialog and the delete
     * request, and is set to null once applied or cancelled.
     */
    Desease diease;
    /**
     * Picked surgery date in YYYY_MM_DD form, set before the confirm dialog and read when the
     * delete succeeds and in updateUser, which sends it whenever it is not empty.
     */
    String date;
    LocalCacheManager cacheManager;
    /**
     * Pending change waiting for the delete reply: 0 none, 1 date, 2 disease; the dialogs set it
     * and the delete success handler sets it back to 0.
     */
    int isUpdatType = 0;
    PhotoUtils photoUtils;
    /**
     * Output file handed to the camera app, kept so onActivityResult can find the photo for
     * request 1111.
     */
    String path;
    private Gson gson;
    LocalLbleAndInfoCache localLbleAndInfoCache;
    /**
     * 角度原始数据
     */
    private List<AngleFeed> dataValues;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; arguments
     * travel in the Bundle instead.
     */
    public TabMeasureLiteFragment() {
    }

    /**
     * Puts both strings into the arguments Bundle, which survives recreation, so onCreate can read
     * them back.
     */
    public static TabMeasureLiteFragment newInstance(String param1, String param2) {
        TabMeasureLiteFragment fragment = new TabMeasureLiteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registered here and unregistered in onDestroy, so refresh strings arrive for the
        // fragment's whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
        localLbleAndInfoCache = LocalLbleAndInfoCache.getInstance();
    }

    private boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.e("onCreateView" + this.getClass().getName());
        // The inflated view is kept and reused; on later calls it is only detached from its old
        // parent, because a View with a parent cannot be added to another container.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tab_measure_lite, container, false);
            scrollView = (PullToZoomScrollViewEx) view.findViewById(R.id.scroll_view);
            // 头部View
            View headView = LayoutInflater.from(context).inflate(
                    R.layout.include_tab1_header, scrollView, false);
            // 缩放的View
            View zoomView = LayoutInflater.from(context).inflate(
                    R.layout.include_tab1_bg, scrollView, false);
            // 内容View
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.include_tab1_choose, scrollView, false);
            // 设置顶部View
            scrollView.setHeaderView(headView);
            // 设置缩放的View
            scrollView.setZoomView(zoomView);
            // 设置内容View
            scrollView.setScrollContentView(contentView);
            tvMuDays = (TextView) headView.findViewById(R.id.tv_mu_days);
            tvMuAngle = (TextView) headView.findViewById(R.id.tv_mu_angle);
            tvMuMeasure = (TextView) headView.findViewById(R.id.tv_mu_measure);
            tvMuDisease = (TextView) contentView.findViewById(R.id.tv_mu_disease);
            llMuDisease = (LinearLayout)contentView.findViewById(R.id.ll_mu_disease);
            tvMuHospital = (TextView) contentView.findViewById(R.id.tv_mu_hospital);
            llMuHospital = (LinearLayout)contentView.findViewById(R.id.ll_mu_hospital);
            tvMuDate = (TextView) contentView.findViewById(R.id.tv_mu_date);
            llMuDate = (LinearLayout)contentView.findViewById(R.id.ll_mu_date);
            loading = (ImageView) headView.findViewById(R.id.image);
            // The image's drawable must be an animation; it stays hidden until a pull starts.
            animationDrawable = (AnimationDrawable) loading.getDrawable();
            loading.setVisibility(View.GONE);
            gson = new Gson();
            feedBack = (TextView)view.findViewById(R.id.tv_feedback);
            cacheManager = new LocalCacheManager(context);
            // setViews needs gson, cacheManager's neighbours and all the found views, so it runs
            // only after they are assigned; setListeners then needs the row layouts and feedBack.
            setViews();
            setListeners();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void setViews() {
        super.setViews();
        // The header fills the screen minus 230 dp and 10 px; below Lollipop the status bar height
        // is also taken off. For example, a 1920 px screen where dpToPx gives 690 for 230 gets
        // 1220 px, or 1148 px with a 72 px status bar on older versions.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            LinearLayout.LayoutParams mHeadHeightParams = new LinearLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context)
                    - DensityUtil.dpToPx(context, 230) - 10);
            scrollView.setHeaderLayoutParams(mHeadHeightParams);
            RelativeLayout.LayoutParams statusParams = new RelativeLayout
                    .LayoutParams(DensityUtil.dpToPx(context, 40),DensityUtil.dpToPx(context, 40));
            // The 40 dp loading icon is pushed down by the status bar height plus 10 dp, so on
            // Lollipop and later it sits below the status bar.
            statusParams.setMargins(0,ScreenUtils.getStatusHeight(context)+ DensityUtil.dpToPx(context, 10),DensityUtil.dpToPx(context, 10),0);
            statusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.ALIGN_PARENT_TOP);
            loading.setLayoutParams(statusParams);
        }else{
            LinearLayout.LayoutParams mHeadHeightParams = new LinearLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context)
                    - DensityUtil.dpToPx(context, 230) - 10 - ScreenUtils.getStatusHeight(context));
            scrollView.setHeaderLayoutParams(mHeadHeightParams);
        }
      // Cached labels are shown first; pullData then asks for the latest angle, which onSuccess
      // renders.
      setVke();
        pullData();//原始数据的拉去
    }

    /**
     * 设置数据
     */
    private void setVke() {
        // Saved disease and hospital choices; null when nothing has been saved yet, in which case
        // those labels keep their layout text.
        FeedBean bean = SpUtils.getFeedBean(context, gson);
        if(bean!=null){
            if(!TextUtils.isEmpty(bean.hospitalName)){
            }
            tvMuHospital.setText(bean.hospitalName);
            if(!TextUtils.isEmpty(bean.diseaseName)){
                tvMuDisease.setText(bean.diseaseName);
            }
        }

        // This local date is separate from the field date holding a pending pick; it reads the
        // stored surgery date, empty when unset, and then both date labels stay unchanged.
        String date = mSession.getString("sugery_date", "");
        LogUtils.e(date+"---------------");
        if(!TextUtils.isEmpty(date)){
            // Stored form YYYY_MM_DD is parsed and reformatted in the YYYY_MM_DD_CN form for
            // display.
            String showDate = DateUtil.DateToString(DateUtil.StringToDate(date, DateStyle.YYYY_MM_DD), DateStyle.YYYY_MM_DD_CN);
            tvMuDate.setText(showDate);
            int operationDate = SpUtils.getSugeryDate(mSession,date);
            tvMuDays.setText("术后第"+operationDate+"天");
        }
    }

    /**
     * 最近一次数据获取
     */
    public void pullData(){
        // The surgery type from the session goes with either request; it is an empty string when
        // never stored.
        String sugeryType = mSession.getString("sugery_type", "");
        //如果登录 加载登录的的最新数据。
        if(CommonUtils.isLogined(context)){
            // Both replies reach onSuccess, as GETANGLEDATA_LOGIN or GETANGLEDATA; the logged-out
            // request is keyed by the session's visitor id.
            AppApi2.getAngleDataLogin(context, sugeryType, this, request_tag);
        }else {//如果没有登录 加载未登录的最新数据。
            AppApi2.getAngleData(context,  mSession.getVisitorId(), sugeryType, this, request_tag);
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        llMuHospital.setOnClickListener(this);
        llMuDate.setOnClickListener(this);
        llMuDisease.setOnClickListener(this);
        tvMuMeasure.setOnClickListener(this);

        // Dragging hides the feedback link and shows the icon; releasing starts the animation and
        // refetches. The success handler stops the animation and shows the link again, and the
        // error handlers also stop the animation.
        scrollView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener()
        {
            @Override
            public void onPullZooming(int newScrollValue)
            {
                feedBack.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPullZoomEnd()
            {
                showAnimation();
                pullData();//原始数据的拉去
            }
        });
        feedBack.setOnClickListener(this);
    }

    /**
     * 开始动画
     */
    void showAnimation(){
        // Starts only when the image held an animation; the icon becomes visible even if
        // onPullZooming did not run first.
        if(animationDrawable!=null){
            loading.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }
    }

    /**
     * 停止动画
     */
    void stopAnimation(){
        // The icon is hidden only when a running animation is stopped, so calls from error
        // handlers with no refresh running change nothing.
        if(animationDrawable!=null ){
            if(animationDrawable.isRunning()) {
                animationDrawable.stop();
                loading.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onSuccess(AppApi.Action actionType, Object data) {
        super.onSuccess(actionType,data);
        switch (actionType){
            case GETANGLEDATA://获取角度原始数据处理
            case GETANGLEDATA_LOGIN:
                // Both angle actions return a list of AngleFeed; an empty or null list shows the
                // no-data text in a smaller size.
                dataValues = (List<AngleFeed>) data;
                if(dataValues!=null&&dataValues.size()>0){
                    // The last entry of the list is shown, as the angle and its complement to 180;
                    // an angle of 60 reads "60°/120°".
                    AngleFeed angleFeed = dataValues.get(dataValues.size() - 1);
                    int angle = angleFeed.angle;
                    tvMuAngle.setText(angle+"°/"+(180-angle)+"°");
                    tvMuAngle.setTextSize(TypedValue.COMPLEX_UNIT_SP,21);
                    // Stored as a string under currentAngle, replacing any earlier value.
                    mSession.putString("currentAngle", angle+"");//纪录角度
                }else{
                    tvMuAngle.setText(getString(R.string.chrt_nodata));
                    tvMuAngle.setTextSize(TypedValue.COMPLEX_UNIT_SP,19);
                }
                // Labels are refreshed from the session after each fetch, so values saved
                // elsewhere appear too.
                setVke();
                stopAnimation();
                feedBack.setVisibility(View.VISIBLE);
                break;
            // The server returns the updated user; a FeedBean is built from it so the logged-out
            // and logged-in labels read the same stored record.
            case USER_UPDATE: {
                Gson gson = new Gson();
                UserBean bean = (UserBean) data;
                FeedBean feedBean = new FeedBean();
                feedBean.diseaseId = bean.diseaseId;
                feedBean.hospitalId = bean.hospitalId;
                if(bean.hospitalId!=null){//此处判空不可删除
                    // hospitalId is a boxed value; comparing it with 0 unboxes it, which throws
                    // NullPointerException on null, hence the outer check. An id of 0 gets a fixed
                    // name; otherwise the name comes from the local cache.
                    if(bean.hospitalId==0){
                        feedBean.hospitalName  = "未收录医院";
                    }else{
                        feedBean.hospitalName  = cacheManager.localCache.getHospitalName(bean.hospitalId);
                    }
                }
                // Disease name is looked up in the local cache by the returned id.
                feedBean.diseaseName = cacheManager.localCache.getDiseaseName(bean.diseaseId);
                String surgeryDate = bean.surgeryDate;
                //保存整个bean
                mSession.saveUserJson(gson.toJson(bean));
                //以“sugery_date”保存手术日期
                mSession.putString("sugery_date",surgeryDate);
                //保存修改的状态
                mSession.saveFeedJson(gson.toJson(feedBean));
                // The user JSON, sugery_date and feed JSON are all saved before setVke so it reads
                // the new values.
                setVke();
                break;
            }
            // A delete reply means the user confirmed a change; only now is the pending date or
            // disease applied, picked by isUpdatType.
            case DELETEANGLEDATA:
            case DELETEANGLEDATA_LOGIN:
                dissMissDialogPress();
                 // Date change: when logged in, updateUser sends the date, together with any
                 // pending hospital or disease, and USER_UPDATE later stores it; when logged out
                 // it is stored directly.
                 if(isUpdatType==1){
                     if(CommonUtils.isLogined(context)){
                         updateUser();
                     }else{
                         // When logged out the stored date uses the YYYY_MM_DD form while the
                         // label shows the Chinese form, so the picked date is converted for the
                         // label.
                         tvMuDate.setText(DateUtil.StringToString(date,DateStyle.YYYY_MM_DD,DateStyle.YYYY_MM_DD_CN));
                         mSession.putString("sugery_date", date);
                     }
                     // Reset before the next check so the disease branch below cannot run for the
                     // same reply.
                     isUpdatType = 0;
                 }
                if(isUpdatType==2){
                     isUpdatType = 0;
                    if(CommonUtils.isLogined(context)){
                        updateUser();
                    }else{
                        // Logged out, the disease is written only when a saved feed record exists;
                        // without one nothing changes and diease stays set.
                        FeedBean bean1 = SpUtils.getFeedBean(context, gson);
                        if(diease!=null){
                            if(bean1!=null){
                                tvMuDisease.setText(diease.name);
                                bean1.diseaseId = diease.id;
                                bean1.diseaseName = diease.name;
                                mSession.saveFeedJson(gson.toJson(bean1));
                                diease = null;
                            }
                        }
                    }
                }
              break;
        }
    }


    /**
     * 更新用户数据
     */
    private void updateUser() {
        // Builds a JSON map of only the pending fields, each as a string. For example, a hospital
        // with id 12 and no date gives {"hospitalId":"12"}. The reply comes back as USER_UPDATE,
        // which saves it.
        HashMap<String,String> map = new HashMap();
        if(diease!=null){
            map.put("diseaseId",diease.id+"");
            diease = null;
        }
        if(hospital!=null){
            map.put("hospitalId",hospital.id+"");
            hospital = null;
        }
        if(!TextUtils.isEmpty(date)){
            map.put("surgeryDate",date);
        }
        String value = gson.toJson(map);
        AppApi.updateUserProfile(context,value,this,request_tag);
    }

    @Override
    public void onError(AppApi.Action actionType, Object error) {
        // A toast is shown only for failed deletes that carry a ResponseErrorMessage; the
        // animation is stopped for every action so a failed refresh stops spinning.
        super.onError(actionType,error);
        switch (actionType){
            case DELETEANGLEDATA:
            case DELETEANGLEDATA_LOGIN:
                dissMissDialogPress();
                if(error instanceof ResponseErrorMessage){
                    ResponseErrorMessage response = (ResponseErrorMessage) error;
                    ShowMessage.showToast(context,response.getMsg());
                }
                break;
        }
        stopAnimation();
    }

    @Override
    protected void deialForidenPermission(AppApi.Action actionType) {
        switch (actionType){
            case DELETEANGLEDATA:
                AppApi2.deleteAngleData(context,  mSession.getVisitorId(), this, request_tag);
                break;
            case DELETEANGLEDATA_LOGIN:
                AppApi2.deleteAngleDataLogin(context, this, request_tag);
                break;
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action actionType){
        // Only delete requests close the progress dialog; every failure stops the refresh
        // animation.
        switch (actionType){
            case DELETEANGLEDATA:
            case DELETEANGLEDATA_LOGIN:
                dissMissDialogPress();
                break;
        }
        stopAnimation();
    }

    @Override
    protected void deialOnIntentError(AppApi.Action actionType){
        // Same handling as server errors: delete requests close the progress dialog and the
        // animation is stopped.
        switch (actionType){
            case DELETEANGLEDATA:
            case DELETEANGLEDATA_LOGIN:
                dissMissDialogPress();
                break;
        }
        stopAnimation();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 按钮点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // One Bundle serves all cases; DoctorDeaseHospitalActivity gets type 2 for disease and
        // type 1 for hospital, and its result returns through onActivityResult to setResultView.
        Bundle bundle  = new Bundle();
        switch (v.getId()){
             //拍照测量
            case R.id.tv_mu_measure:
                takePhotoMeasure();
                break;
            case R.id.ll_mu_disease:
                bundle.putInt("type",2);
                openActivityFoResult(DoctorDeaseHospitalActivity.class, bundle);
                break;
            case R.id.ll_mu_hospital:
                bundle.putInt("type",1);
                openActivityFoResult(DoctorDeaseHospitalActivity.class, bundle);
                break;
            case R.id.ll_mu_date:
                showDatePicker();
                break;
            case R.id.tv_feedback:
                openActivity(FeedBackAcitvity.class);
                break;
        }
    }

    /**
     * 显示选择日期的控件
     */
    private void showDatePicker() {
        // The picker is anchored on the measure button; an empty pick is ignored.
        DatePickerPop datePickerPop = new DatePickerPop(context);
        datePickerPop.setChooseDateListener(new DatePickerPop.ChooseDateListener() {
            @Override
            public void chooseDateListener(String date) {
                if(!TextUtils.isEmpty(date)){
                    setChooseDatePicker(date);
                }
            }
        });
        PopWindowUtils.Show(datePickerPop, context,tvMuMeasure);
    }

    /**
     * 是否更换日期
     * @param date
     */
    private void setChooseDatePicker(String date) {
        if(CommonUtils.isLogined(context)){
            UserBean bean = SpUtils.getUserBean(context,  gson);
            // The picked date comes in the YYYY_MM_DD form, as the stored user's surgeryDate when
            // logged in and "sugery_date" when logged out, so it is compared as it is. The confirm
            // dialog opens only when the date differs.
            if(!bean.surgeryDate.equals(date)){
                this.date = date;
                showUpdateDateDialog();
            }
        }else{
            // Logged out, the stored sugery_date is compared; it is empty when unset, so any pick
            // then opens the dialog.
            String oldDate = mSession.getString("sugery_date", "");
            if(!oldDate.equals(date)){
                this.date = date;
                showUpdateDateDialog();
            }
        }
    }

    /**
     * 是否要修改手术日期
     */
    private void showUpdateDateDialog() {
        // Left button confirms: it deletes the angle data and marks a date change, applied once
        // the delete succeeds. Right button leaves the field date set but nothing is applied.
        DialogGiveUpPublish dialog = new DialogGiveUpPublish(context, R.style.DialogStyle);
        dialog.texts = getResources().getStringArray(R.array.update_datelow);
        dialog.setListener(new DialogGiveUpPublish.DialogLeftAndRightListener() {
            @Override
            public void leftListener() {
                deleteAngleFeed();
                isUpdatType = 1;
            }

            @Override
            public void rightListener() {
            }
        });
        dialog.show();
    }

    /**
     * 是否要修改疾病信息
     */
    private void showUpdatDieaseDialog() {
        // Same dialog text array as the date dialog; confirming marks a disease change instead.
        DialogGiveUpPublish dialog = new DialogGiveUpPublish(context, R.style.DialogStyle);
        dialog.texts = getResources().getStringArray(R.array.update_datelow);
        dialog.setListener(new DialogGiveUpPublish.DialogLeftAndRightListener() {
            @Override
            public void leftListener() {
                deleteAngleFeed();
                isUpdatType = 2;
            }

            @Override
            public void rightListener() {
                //点击取消
                if(diease!=null){
                    diease = null;
                }
            }
        });
        dialog.show();
    }

    /**
     * 删除原始数据
     */
    private void deleteAngleFeed(){
        // The delete reply reaches onSuccess, where isUpdatType decides what to apply, or the
        // error handlers.
        if(CommonUtils.isLogined(context)){
            AppApi2.deleteAngleDataLogin(context, this, request_tag);
        }else{
            AppApi2.deleteAngleData(context,  mSession.getVisitorId(), this, request_tag);
        }
    }


    /**
     * 拍照测量去调到手机界面
     */
    private void takePhotoMeasure() {
        ChooseOrCameraPop2 chooseOrCameraPop = new ChooseOrCameraPop2(context);
        chooseOrCameraPop.setListener(new ChooseOrCameraPop2.PopListener() {
            @Override
            public void clickCamera() {
                // The file is named from the current time in seconds; its path is kept in the
                // field because the camera writes to EXTRA_OUTPUT, and onActivityResult then reads
                // the file from there.
                String path = AppUtils.getPath(context,
                        AppUtils.StorageFile.tempfile);
                File buildFile = FileUtils.buildFile(path + String.valueOf(System.currentTimeMillis() / 1000) + ".jpg", false);
                TabMeasureLiteFragment.this.path = buildFile.getPath();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(TabMeasureLiteFragment.this.path)));
                startActivityForResult(intent, 1111);
            }

            @Override
            public void clickPhotos() {
                // Created on first use and kept, because onActivityResult needs the same instance
                // to turn the picked URI into a path.
                if(photoUtils==null){
                    photoUtils = new PhotoUtils();
                }
                photoUtils.selectPicture(TabMeasureLiteFragment.this);
            }

            @Override
            public void whatMeasure() {
                // Opens the video page with type 2 to explain measuring.
                Intent intent=new Intent(getActivity(), WebViewVideoActivity.class);
                intent.putExtra("type",2);
                context.startActivity(intent);
            }
        });
        PopWindowUtils.Show(chooseOrCameraPop, context,tvMuMeasure);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked for the camera; whether the file exists at the saved path
        // decides whether measuring starts.
        if(requestCode==1111){
            if(path!=null) {
                if (new File(path).exists()) {
                    goToMeasureActivity(path);
                }
            }
        }
        // Gallery and document picks both resolve the returned URI to a path before measuring.
        if (requestCode == PhotoUtils.REQUEST_PICK) {
            if (data != null) {
                if (data.getData() != null) {
                    goToMeasureActivity(photoUtils.getPath(context, data.getData()));
                }
            }
        }
        if (requestCode == PhotoUtils.REQUEST_PICK_DOCUMENT) {
            if (data != null) {
                if (data.getData() != null) {
                    goToMeasureActivity(photoUtils.getPath(context, data.getData()));
                }
            }
        }
        // Runs for every result; it acts only on the hospital and disease result codes, and other
        // codes fall through its switch.
        setResultView(resultCode,data);
    }



    /**
     * 跳转到照片测量模块
     * @param path
     */
    private void goToMeasureActivity(String path) {
        Bundle b = new Bundle();
        b.putString("datapath", path);
        openActivity(MeasureActivity.class, b);
    }

    /**
     * 设置返回的数据
     * @param resultCode
     * @param data
     */
    private void setResultView(int resultCode,Intent data) {
        // A missing feed record is replaced by an empty one, so the logged-out saves below create
        // it.
        FeedBean feedBean = SpUtils.getFeedBean(context, gson);
        if(feedBean==null){
            feedBean = new FeedBean();
        }
        switch (resultCode) {
            case DoctorDeaseHospitalActivity.RESULT_HOSPITAL:
                // A hospital is applied at once, without the confirm-and-delete step used for
                // disease and date.
                hospital = data.getParcelableExtra("datas");
                if (hospital != null) {
                    tvMuHospital.setText(hospital.name);
                    //如果登录着 直接调更新接口
                    if(CommonUtils.isLogined(context)){
                        updateUser();
                    }else{
                        feedBean.hospitalId = hospital.id;
                        feedBean.hospitalName = hospital.name;
                        mSession.saveFeedJson(gson.toJson(feedBean));
                        hospital = null;
                    }
                }
                break;
            case DoctorDeaseHospitalActivity.RESULT_DESEAS:
                diease = data.getParcelableExtra("datas");
                if(diease!=null){
                    if(CommonUtils.isLogined(context)){
                        UserBean bean = SpUtils.getUserBean(context, new Gson());
                        // Same disease as stored: only the label changes and the pick is dropped;
                        // a different one opens the confirm dialog and stays pending.
                        if(bean.diseaseId==diease.id){
                            tvMuDisease.setText(diease.name);
                            diease = null;
                        }else{
                            showUpdatDieaseDialog();
                        }
                    }else{
                        // Logged out, the comparison uses the feed record, which is empty when
                        // nothing was saved before.
                        if(feedBean.diseaseId==diease.id){
                            tvMuDisease.setText(diease.name);
                            diease = null;
                        }else{
                            showUpdatDieaseDialog();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With this EventBus, a method named onEventMainThread is delivered on the main thread, so
     * views may be touched. Both strings trigger the same refetch and any other string is ignored.
     */
    public void onEventMainThread(String string) {
        if ("measure_refresh".equals(string)) {
            pullData();
        }
        if ("publish_finsh".equals(string)) {
            pullData();
        }
    }
}
