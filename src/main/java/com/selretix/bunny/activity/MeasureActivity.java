/*
 * Lets the user load a photo, measure an angle on it, and save the result. A photo comes from the
 * path passed in the intent extras, from the camera or from the picker. Saving runs as a chain of
 * callbacks: keepPhoto asks MeasuresLiteView to write the bitmap, and saveSuccess then uploads
 * that file, first fetching upload keys when none are cached. The upload success handler stores
 * the returned key and calls postFeed, which sends either a feed post for logged-in users or an
 * angle record for guests. onSuccess closes the progress dialog, broadcasts "publish_finsh" on
 * EventBus and finishes. The fields path and key carry data between these asynchronous steps, and
 * the timing fields measure the durations logged as "a1" and "a4".
 */
package com.selretix.bunny.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.DateStyle;
import com.selretix.api.utils.DateUtil;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.AngleFeed;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.FeedImageBean;
import com.selretix.bunny.bean.SelectImage;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.core.HttpUploadUtils;
import com.selretix.bunny.dialog.DialogGiveUpPublish;
import com.selretix.bunny.dialog.DialogProgress;
import com.selretix.bunny.errorbean.ResponseErrorMessage;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.FileUtils;
import com.selretix.bunny.utils.LogALiUtils;
import com.selretix.bunny.utils.PhotoUtils;
import com.selretix.bunny.utils.ScreenUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.ChooseOrCameraPop;
import com.selretix.bunny.view.MeasuresLiteView;
import com.selretix.bunny.view.MeasuresLiteViewParent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for the camera/picker pop window (clickCamera, clickPhotos) and for the
 * measure view's bitmap-save result (saveSuccess, saveFailue).
 */
public class MeasureActivity extends BaseActivity implements ChooseOrCameraPop
        .PopListener, MeasuresLiteView.KeepMeasureFileListener {
    /**
     * Key of the extra read by getIntentData; its value is the image shown as soon as the first
     * layout pass completes.
     */
    public static final String DATAPATH = "datapath";
    private MeasuresLiteView measureLiteView;
    private FrameLayout measure_guide;
    private ChooseOrCameraPop popWindow;
    private DialogGiveUpPublish exitDialog;
    private DialogProgress dialogProgress;
    private TextView title, cancle, next;
    private PhotoUtils utils;
    /**
     * sourcePath is the path from the intent extras. path first holds the camera output file, then
     * the saved bitmap path that deialgetAKAndSk hands back to uploadFile. key is the first
     * uploaded key, which postFeed puts into the request body.
     */
    private String sourcePath, path, key;
    private MeasuresLiteViewParent measuresLiteViewParent;
    /**
     * timeBegin is set when Save is clicked and read in saveSuccess to log "a1".
     */
    private long timeBegin;
    private long finishTime, measureDuration;
    /**
     * timeBegin4 is set at the start of postFeed and read on RECORDANGLEDATA success to log "a4".
     */
    private long timeBegin4;
    private long finishTime4, measureDuration4;
    /**
     * User id passed to the service log after each success; it is 0 when nobody is logged in.
     */
    private long usreId;
    /**
     * Recomputed on every postFeed call from the stored user data or guest settings, then adjusted
     * by the surgery-day sign.
     */
    private int treatmentPlan;
    /**
     * Applies angle updates sent by the measure view's listener. The Handler is created during
     * activity construction, so the TextView is updated on the main looper. For example, angle 60
     * is shown as "60(120)", the angle followed by its supplement.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                int angle = (int) msg.obj;
                title.setText(angle+"("+(180-angle)+")");
            }
        }
    };

    /**
     * The order matters: views must be found before setViews and setListeners use them, the
     * progress dialog must exist before any save, and getIntentData must fill sourcePath before
     * the layout callback reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure);
        getViews();
        setViews();
        setListeners();
        utils = PhotoUtils.getInstance();
        dialogProgress = new DialogProgress(context);
        getIntentData();
        // The parent has no real size until the first layout pass, so the image is loaded from
        // that callback. The listener removes itself at once so the image is set only once.
        measuresLiteViewParent.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                                       ViewTreeObserver.OnGlobalLayoutListener() {

                                                                                           @Override
                                                                                           public
                                                                                           void
                                                                                           onGlobalLayout
                                                                                                   () {
                                                                                               measuresLiteViewParent
                                                                                                       .getViewTreeObserver()
                                                                                                       .removeGlobalOnLayoutListener(this);
                                                                                               // With no path in the extras, the view stays empty
                                                                                               // until a photo arrives through onActivityResult.
                                                                                               if
                                                                                                       (!TextUtils
                                                                                                               .isEmpty
                                                                                                                       (sourcePath)) {
                                                                                                   // The height passed is the screen height minus the
                                                                                                   // status bar minus 47dp. For example, a 1920px
                                                                                                   // screen with a 72px status bar at scale 3 gives
                                                                                                   // about 1920 - 72 - 141 = 1707px.
                                                                                                   measuresLiteViewParent
                                                                                                           .setPath
                                                                                                                   (sourcePath,
                                                                                                                           ScreenUtils
                                                                                                                                   .getScreenWidth
                                                                                                                                           (context),
                                                                                                                           ScreenUtils
                                                                                                                                   .getScreenHeight
                                                                                                                                           (context)
                                                                                                                                           -
 ScreenUtils.getStatusHeight(context)
                                                                                                                                           - DensityUtil.dip2px
                                                                                                                                           (context,
                                                                                                                                           47));
                                                                                               }
                                                                                           }
                                                                                       });
    }


    /**
     * When there are no extras, sourcePath stays null and the layout callback skips loading.
     */
    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sourcePath = extras.getString(DATAPATH);
        }
    }

    @Override
    public void getViews() {
        super.getViews();
        measureLiteView = (MeasuresLiteView) findViewById(R.id.meaasureLiteView);
        title = (TextView) findViewById(R.id.br_tv_num);
        cancle = (TextView) findViewById(R.id.br_tv_back);
        next = (TextView) findViewById(R.id.br_tv_delete);
        measure_guide = (FrameLayout) findViewById(R.id.measure_guide);
        measuresLiteViewParent = (MeasuresLiteViewParent) findViewById(R.id
                                                                               .meaasureLiteViewParent);
    }

    @Override
    public void setViews() {
        super.setViews();
        // The shared title bar is reused here: the left text becomes cancel, the right view
        // becomes save, and the title text later shows the live angle.
        next.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.title_measure));
        cancle.setCompoundDrawables(null, null, null, null);
        cancle.setPadding(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15),
                0);
        cancle.setText("取消");
        next.setText("保存");
        // The guide shows only on the first launch. The flag defaults to "0" and is written as "1"
        // as soon as the guide is shown, so it never appears again, even if the user does not
        // dismiss it.
        if (!mSession.getString("first_show_GUIDE","0").equals("1")){
            measure_guide.setVisibility(View.VISIBLE);
            mSession.putString("first_show_GUIDE","1");
        }else {
            measure_guide.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        cancle.setOnClickListener(this);
        // Any touch on the guide overlay hides it. Returning true consumes the event so the touch
        // goes no further.
        measure_guide.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                measure_guide.setVisibility(View.GONE);
                return true;
            }
        });
        measureLiteView.setKeepMeasureFileListener(this);
        next.setOnClickListener(this);
        // The angle is routed through the handler as message what=1 rather than written to the
        // title directly, so the text change happens on the handler's looper.
        measureLiteView.setMeaasureAngleListener(new MeasuresLiteView.MeaasureAngleListener() {
            @Override
            public void measureAngle(int angle) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = angle;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.take_photo:
                showPopWindow();
                break;
            case R.id.clear:
                measure_guide.setVisibility(View.GONE);
                measureLiteView.clear();
                break;
            case R.id.br_tv_back:
                showExitDialog();
            case R.id.measure_guide:
                measure_guide.setVisibility(View.GONE);
                break;
            // Save shows the progress dialog and asks the view to write its bitmap file. The
            // result comes back through saveSuccess or saveFailue, and the dialog stays open until
            // one of the later steps dismisses it.
            case R.id.br_tv_delete:
                MobclickAgentValue.onEvent(context,"measureangle_save");
                keepPhoto();
                timeBegin = System.currentTimeMillis();
                break;
        }
    }

    /**
     * A new dialog is built on each call. The left button finishes the activity, and because
     * finish is overridden, the measure view is also cleaned. The right button does nothing here.
     */
    private void
    showExitDialog() {
        exitDialog = new DialogGiveUpPublish(context, R.style.DialogStyle);
        exitDialog.texts = getResources().getStringArray(R.array.exit_measure);
        exitDialog.setListener(new DialogGiveUpPublish.DialogLeftAndRightListener() {
            @Override
            public void leftListener() {
                MobclickAgentValue.onEvent(context,"measureangle_cancel");
                finish();
            }

            @Override
            public void rightListener() {

            }
        });
        exitDialog.show();
    }


    /**
     * dialogProgress is created in onCreate, so the null check only matters if this runs before
     * then.
     */
    private void keepPhoto() {
        if(dialogProgress!=null) {
            dialogProgress.show();
        }
        measureLiteView.getDetialBitmapFile();
    }


    /**
     * The pop window is created once and reused. The window is dimmed to 0.5 alpha while the pop
     * is shown at the bottom of the measure area.
     */
    private void showPopWindow() {
        if (popWindow == null) {
            popWindow = new ChooseOrCameraPop(context);
            popWindow.setListener(this);
        }
        popWindow.setAnimationStyle(R.style.anim_popup_dir);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popWindow.showAtLocation(measuresLiteViewParent, Gravity.BOTTOM, 0, 0);
    }


    /**
     * The output file is named by the current time in seconds under the app's temp directory. The
     * path is kept in the field because onActivityResult needs it for request code 1111.
     */
    @Override
    public void clickCamera() {
        path = FileUtils.buildFile(AppUtils.getPath(this, AppUtils.StorageFile
                .tempfile)+String.valueOf(System.currentTimeMillis()/1000L)+".jpg", false).getPath();
        Intent intentc = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intentc.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        startActivityForResult(intentc, 1111);//启动照相程序拍照
    }

    @Override
    public void clickPhotos() {
        utils.selectPicture(MeasureActivity.this);
    }

    /**
     * resultCode is not checked. The camera cases use the existence of the output file to tell
     * whether a photo was taken. The picker cases turn the returned Uri into a local file path
     * through PhotoUtils.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1111:
                if(new File(path).exists()) {//如果拍照的文件存在
                    measureLiteView.setPath(path);
                }
                break;
            case PhotoUtils.REQUEST_PICK:
                if (data != null) {
                    if (data.getData() != null) {
                        String localPath = utils.getPath(context, data
                                .getData());
                        measureLiteView.setPath(localPath);
                    }
                }
                break;
            case PhotoUtils.REQUEST_PICK_DOCUMENT:
                if (data != null) {
                    if (data.getData() != null) {
                        String localPath = utils.getPath(context, data
                                .getData());
                        measureLiteView.setPath(localPath);
                    }
                }
                break;
            case 5:
                if(new File(path).exists()) {//如果拍照的文件存在
                    measureLiteView.setPath(path);
                }
        }
    }

    /**
     * For either posting action, postFeed runs again, which rebuilds the whole request from the
     * current angle, key and stored dates.
     */
    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        switch (action) {
            case FEED_FEED:
            case RECORDANGLEDATA:
                postFeed();
                break;
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        switch (action) {

        }
    }

    /**
     * If fetching the upload keys fails at the network level, only the progress dialog closes. The
     * activity stays open, so the user can press Save again.
     */
    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        switch (action) {
            case QNKEY:
                if (dialogProgress != null && dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
                break;
        }
    }

    /**
     * When the network is available, the saved image path is stored first so deialgetAKAndSk can
     * reuse it. The file is then uploaded directly if keys are cached; otherwise keys are
     * requested first. Offline, the user still gets the success toast and the activity finishes
     * without uploading. In both cases, the time since the Save click is logged as "a1".
     */
    @Override
    public void saveSuccess(String imagePath) {
        //上传数据
        if(AppUtils.isNetworkAvailable(context)) {
            this.path = imagePath;
            if (mSession.getQiNiuKey() != null) {
                uploadFile(imagePath);
            } else {
                AppApi.getQiniuKey(context, this, request_tag);
            }
        }else{
            if(dialogProgress!=null&&dialogProgress.isShowing()){
                dialogProgress.dismiss();
            }
            ShowMessage.showToast(context,getString(R.string.measure_success));
            finish();
        }
        finishTime = System.currentTimeMillis();
        measureDuration=finishTime-timeBegin;
        LogALiUtils.getInstance().log("a1",measureDuration);
    }

    /**
     * Network availability is checked again here because this method is also reached later through
     * deialgetAKAndSk. The uploader is built from the cached ak and sk and receives a one-item
     * list, so only key[0] is used. On failure, the dialog closes and the activity stays open for
     * another attempt.
     */
    private void uploadFile(String imagePath) {
        //上传图片
        if(!AppUtils.isNetworkAvailable(context)){
            if(dialogProgress!=null&&dialogProgress.isShowing()){
                dialogProgress.dismiss();
            }
            ShowMessage.showToast(context,getString(R.string.measure_success));
            finish();
            return;
        }
        HttpUploadUtils httpUploadUtils = new HttpUploadUtils(context, mSession.getQiNiuKey().ak,
                mSession.getQiNiuKey().sk);
        httpUploadUtils.setListener(new HttpUploadUtils.UploadListener() {
            @Override
            public void onUpLoadSuccess(int position, String[] key) {
                //直接发帖
                MeasureActivity.this.key = key[0];
                postFeed();
            }

            @Override
            public void onUpLoadFailue() {
                if(dialogProgress!=null&&dialogProgress.isShowing()){
                    dialogProgress.dismiss();
                }
                ShowMessage.showToast(context,"上传失败");
            }
        });
        List<SelectImage> images = new ArrayList<>();
        SelectImage image = new SelectImage();
        image.path = imagePath;
        images.add(image);
        httpUploadUtils.uploadImages(images);
    }


    /**
     * The angle is truncated to an int. The surgery date and plan come from the stored UserBean
     * when logged in, or from session strings for a guest. A guest's plan defaults to 3 when the
     * stored type is empty or "0".
     */
    public void postFeed() {
        timeBegin4 = System.currentTimeMillis();
        Gson gson = new GsonBuilder().create();
        int angle = (int) measureLiteView.getAngle();
        String sugeryDate ;
        if(CommonUtils.isLogined(context)) {
            UserBean userBean = SpUtils.getUserBean(context, new Gson());
            sugeryDate = userBean.surgeryDate;
            treatmentPlan = userBean.treatmentPlan;
        }else{
            sugeryDate=mSession.getString("sugery_date","");
            if(TextUtils.isEmpty(mSession.getString("sugery_type",""))){
                treatmentPlan = 3;
            }else{
                treatmentPlan = Integer.parseInt(mSession.getString("sugery_type",""));
            }
            if(treatmentPlan==0){
                treatmentPlan = 3;
            }
        }
        // Today is formatted in the same YYYY_MM_DD style as the stored surgery date, so both
        // parse to whole-day dates before the interval is taken.
        String sysDate = DateUtil.DateToString(new Date(), DateStyle.YYYY_MM_DD);
        LogUtils.e("手术时间"+sugeryDate);
        LogUtils.e("当前日期"+sysDate);
        // Without a surgery date nothing is posted and the progress dialog is closed.
        if(TextUtils.isEmpty(sugeryDate)){
            if(dialogProgress!=null&&dialogProgress.isShowing()){
                dialogProgress.dismiss();
            }
            ShowMessage.showToast(context,"请选择手术日期");
            return;
        }
        // Unless the plan is 1, the sign of days decides the plan: zero or more sets plan 3, and a
        // negative value sets plan 2 and makes days positive. For example, -5 becomes plan 2 with
        // days 5. Plan 1 keeps days exactly as computed.
        int days = DateUtil.getIntervalDaysNoMath(DateUtil.StringToDate(sugeryDate, DateStyle
                .YYYY_MM_DD), DateUtil.StringToDate(sysDate, DateStyle.YYYY_MM_DD));
        if(treatmentPlan == 1){

        }else{
            if(days>=0){
                treatmentPlan =3;
            }else{
                treatmentPlan =2;
                days = Math.abs(days);
            }
        }
        LogUtils.e("这是术后第"+days+"tian"+treatmentPlan);
        // A stored FeedBean is reused as a template. Its labels, images and content are cleared so
        // values from an earlier post do not carry into this one; otherwise a new bean is used.
        if (CommonUtils.isLogined(context)) {
            FeedBean feedBean;
            if (SpUtils.getFeedBean(context, new Gson()) != null) {
                feedBean = SpUtils.getFeedBean(context, new Gson());
                feedBean.labels = null;
                feedBean.images = null;
                feedBean.content = null;
            } else {
                feedBean = new FeedBean();
            }
            // The image entry carries the uploaded key plus JSON metadata holding the angle as a
            // string, for example {"angle":"60"}.
            FeedImageBean imageBean = new FeedImageBean(key);
            Map<String, String> imageMap = new HashMap<>();
            imageMap.put("angle", "" + (int) measureLiteView.getAngle());
            imageBean.metaData = gson.toJson(imageMap);
            List<FeedImageBean> feedImageBeans = new ArrayList<>();
            feedImageBeans.add(imageBean);
            feedBean.images = feedImageBeans;
            // The content string fills the format with the angle and its supplement, for example
            // "60°" and "120°" for an angle of 60.
            feedBean.content = String.format(getString(R.string.feed_content), angle +
                    "°", 180 - angle + "°");
            feedBean.feedType = 0;
            feedBean.extraInt1 = angle;
            feedBean.extraInt2 = days;
            feedBean.treatmentPlan = treatmentPlan;
            AppApi.postFeed(context, gson.toJson(feedBean), this, request_tag);
        } else {
            // A guest has no user id, so the device id identifies the record, which is sent
            // through AppApi2 instead of the feed API.
            AngleFeed angleFeed = new AngleFeed();
            angleFeed.angle = angle;
            angleFeed.deviceId = mSession.getDeviceId();
            angleFeed.image = key;
            angleFeed.postDays = days;
            angleFeed.treatmentPlan = treatmentPlan;
            AppApi2.recordAngleData(context, gson.toJson(angleFeed), this, request_tag);
        }
    }

    /**
     * Each posting success closes the dialog, shows the success toast, broadcasts "publish_finsh"
     * and finishes. FEED_FEED also opens LoginActivity when the user is not logged in. After the
     * switch, every action, including ones the switch ignores, sends the service log with the
     * network type from GetNetype and the user id, or 0 for a guest.
     */
    @Override
    public void onSuccess(AppApi.Action action, Object obj) {
        super.onSuccess(action, obj);
        switch (action) {
            case FEED_FEED:
                if(dialogProgress!=null&&dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
                ShowMessage.showToast(context, getString(R.string.measure_success));
                if (!CommonUtils.isLogined(context)) {
                    openActivity(LoginActivity.class);
                }
                EventBus.getDefault().post("publish_finsh");
                finish();
                break;
            case RECORDANGLEDATA:
                if(dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
                ShowMessage.showToast(context, getString(R.string.measure_success));
                finishTime4 = System.currentTimeMillis();
                measureDuration4=finishTime4-timeBegin4;
                LogALiUtils.getInstance().log("a4",measureDuration4);
                EventBus.getDefault().post("publish_finsh");
                finish();
                break;
        }
        if(CommonUtils.isLogined(context)) {
            UserBean userBean = SpUtils.getUserBean(context, new Gson());
            usreId = userBean.id;
        }else{
            usreId = 0;
        }
        LogALiUtils.LogService(context,GetNetype(context),usreId);
    }

    /**
     * Continues the save by uploading the path stored in saveSuccess. uploadFile reads ak and sk
     * from mSession, so the keys must be stored there before this runs.
     */
    @Override
    public void deialgetAKAndSk() {
        super.deialgetAKAndSk();
        uploadFile(path);
    }

    /**
     * For either posting action, the server's message is shown only when the error object is a
     * ResponseErrorMessage. The activity finishes in both cases.
     */
    @Override
    public void onError(AppApi.Action action, Object obj) {
        super.onError(action, obj);
        switch (action) {
            case FEED_FEED:
            case RECORDANGLEDATA:
                if (obj instanceof ResponseErrorMessage) {
                    ResponseErrorMessage errorMessage = (ResponseErrorMessage) obj;
                    ShowMessage.showToast(context, errorMessage.getMsg());
                }
                finish();
                break;
        }
    }

    /**
     * Only the progress dialog closes, so the user stays on the screen with the measurement
     * intact.
     */
    @Override
    public void saveFailue() {
        if(dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    /**
     * Every exit path runs through this override (cancel dialog, offline save, posting success and
     * posting error), so the measure view's cleanAll always runs before the activity closes.
     */
    @Override
    public void finish() {
        measureLiteView.cleanAll();
        super.finish();
    }

    /**
     * Back is consumed (true is returned) and replaced by the confirm dialog, so the activity
     * closes only through the dialog's left button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Title-bar and recording hooks from BaseActivity are left empty, so those actions do nothing
     * on this screen.
     */
    @Override
    public void setIcBack() {

    }

    @Override
    public void setTv_next() {

    }

    @Override
    public void recordVideo() {

    }


    /**
     * 判断网络类型
     *
     * @return -1 是无网络，1 是 wifi；移动网络中 cmnet 为 3，其他为 2
     */
    public static int GetNetype(Context context) {
        // With no active network, getActiveNetworkInfo returns null and the method returns -1
        // before the type is read.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        int netType = -1;
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            // The APN extra info is compared ignoring case, so "CMNET" also gives 3. Any other
            // mobile APN gives 2.
            if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
                netType = 3;
            } else {
                netType = 2;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        // Network types other than mobile and wifi keep the initial -1, the same value as having
        // no network.
        return netType;
    }
}
