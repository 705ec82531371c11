/*
 * Shows and edits the logged-in user's profile (avatar, nickname, sex, address, age, hospital,
 * disease, treatment plan and surgery date) and offers logout. onCreate builds three presenters
 * and starts loading the address cache asynchronously. Only when onSuccess receives LOCAL_ADDRESS
 * does setViews run and the avatar load; a failed load finishes the screen. Most edits open a
 * popup or another activity, change userBean or feedBean, and send it through a presenter whose
 * success callback saves JSON to the session and calls setViews, which re-reads that saved state.
 * Treatment plan ("1", "2" or "3") and surgery date are mirrored in the session keys sugery_type
 * and sugery_date. Avatar upload fetches an upload key first when none is cached, and a forbidden
 * error refreshes the token and retries that key request.
 */
package com.selretix.bunny.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.DateStyle;
import com.selretix.api.utils.DateUtil;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.bean.Desease;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.Hospital;
import com.selretix.bunny.bean.Province;
import com.selretix.bunny.bean.QiNiuKey;
import com.selretix.bunny.bean.SelectImage;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.common.Constants;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.common.PermissionConstants;
import com.selretix.bunny.core.ApiRequestListener;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.HttpUploadUtils;
import com.selretix.bunny.core.LocalCacheManager;
import com.selretix.bunny.dialog.DialogGiveUpPublish;
import com.selretix.bunny.errorbean.ResponseErrorMessage;
import com.selretix.bunny.mvp.presenter.LoginPresenter;
import com.selretix.bunny.mvp.presenter.ReviseInfoPresenter;
import com.selretix.bunny.mvp.presenter.UserPresenter;
import com.selretix.bunny.mvp.ui.BaseMvpButterActivity;
import com.selretix.bunny.mvp.view.LoginView;
import com.selretix.bunny.mvp.view.ReviseInfoView;
import com.selretix.bunny.mvp.view.UpdateUserView;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.FileUtils;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.PhotoUtils;
import com.selretix.bunny.utils.PopWindowUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.AgePickerPop;
import com.selretix.bunny.view.ChooseAddressPop;
import com.selretix.bunny.view.ChooseOrCameraPop;
import com.selretix.bunny.view.DatePickerPop;
import com.selretix.bunny.view.LyImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * ApiRequestListener receives results of direct AppApi calls: address cache, token refresh and
 * upload key. The three view interfaces receive callbacks from loginPresenter, reviseInfoPresenter
 * and userPresenter.
 */
public class UpdateUseInfoActivity extends BaseMvpButterActivity implements ApiRequestListener, LoginView, ReviseInfoView, UpdateUserView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.info_iv_photo)
    LyImageView infoIvPhoto;
    @BindView(R.id.info_update_photo)
    RelativeLayout infoUpdatePhoto;
    @BindView(R.id.info_tv_nickname)
    TextView infoTvNickname;
    @BindView(R.id.info_ll_nickname)
    LinearLayout infoLlNickname;
    @BindView(R.id.info_tv_sex)
    TextView infoTvSex;
    @BindView(R.id.info_ll_sex)
    LinearLayout infoLlSex;
    @BindView(R.id.info_tv_ad)
    TextView infoTvAd;
    @BindView(R.id.info_ll_ad)
    LinearLayout infoLlAd;
    @BindView(R.id.info_tv_hospital)
    TextView infoTvHospital;
    @BindView(R.id.info_ll_hospital)
    LinearLayout infoLlHospital;
    @BindView(R.id.info_tv_dease)
    TextView infoTvDease;
    @BindView(R.id.info_ll_dease)
    LinearLayout infoLlDease;
    @BindView(R.id.info_tv_date)
    TextView infoTvDate;
    @BindView(R.id.info_ll_date)
    LinearLayout infoLlDate;
    @BindView(R.id.menu_left_exit)
    TextView menuLeftExit;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.info_tv_age)
    TextView infoTvAge;
    @BindView(R.id.info_ll_age)
    LinearLayout infoLlAge;
    @BindView(R.id.info_tv_project)
    TextView infoTvProject;
    @BindView(R.id.info_ll_project)
    LinearLayout infoLlProject;
    /**
     * In-memory user record. Edit handlers mutate it and pass it to userPresenter.updateUser, and
     * every setViews call replaces it with the copy saved in storage (via initData).
     */
    private UserBean userBean;
    LocalCacheManager cacheManager;
    private UserPresenter userPresenter;
    PhotoUtils utils;
    /**
     * File path of the current avatar image, shared by camera capture, crop and upload.
     * getTempFilePath overwrites it with the crop target before the crop starts.
     */
    private String path;
    private ReviseInfoPresenter reviseInfoPresenter;

    private Hospital hospital;
    private Gson gson = new Gson();
    private FeedBean feedBean;
    /**
     * Surgery date from session key sugery_date in YYYY_MM_DD form; it may be empty when none is
     * saved.
     */
    private String olddate;
    private LoginPresenter loginPresenter;
    private List<String> ageData;
    private View ageView;
    @BindView(R.id.tv_des_name)
    LinearLayout tvDesName;
    /**
     * True when the plan-1 option is the current selection; read by the popup's confirm button.
     */
    private Boolean isBaoshou = false;
    private TextView tvSelectSure;

    private LayoutInflater layoutInflater;
    //治疗方案选择相关控件

    private LinearLayout llBaoshou, llShoushu;
    private ImageView ivbaoshou, ivshouShu;
    private View popView;
    /**
     * Replaced by a new PopupWindow on each showPopSelect call and dismissed by that popup's
     * confirm button.
     */
    private PopupWindow popupWindow = null;
    /**
     * Treatment plan code from session key sugery_type: "1", "2", "3" or empty.
     */
    private String sugertype;
    /**
     * Captured once when the activity is constructed; calendar.getTime() returns that moment, so
     * the "today" used in plan and date comparisons is the activity's creation time.
     */
    final Calendar calendar = Calendar.getInstance();//造一个Calendar日期类
    private String mSessionFeedBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the activity itself so the presenters and cache manager below receive a
        // non-null context.
        if (context == null) {
            context = this;
        }
        userPresenter = new UserPresenter(context, this);
        reviseInfoPresenter = new ReviseInfoPresenter(this, context);
        loginPresenter = new LoginPresenter(context, this);

        // The progress dialog must be initialised before showloadingDialog can show it.
        initDialogProgress();
        cacheManager = new LocalCacheManager(context);
        // The loading dialog stays up until the address load reports back as LOCAL_ADDRESS in
        // onSuccess or onError.
        showloadingDialog();
        cacheManager.loadAddressesAsync(this);
        // Paired with unregister in onDestroy. String events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A logout in another screen closes this one when it comes back to the foreground.
        if (!CommonUtils.isLogined(context)) {
            finish();
        }
    }

    /**
     * Each call first reloads userBean, feedBean, olddate and sugertype from storage through
     * initData, so the screen shows the last saved state rather than unsaved in-memory edits.
     */
    @Override
    public void setViews() {
        super.setViews();
        initData();
        // initData has already called finish in this case; returning keeps the views untouched.
        if (userBean == null || feedBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(userBean.nickName)) {
            infoTvNickname.setText(userBean.nickName);
        } else {
            infoTvNickname.setText("输入昵称");
        }
        ivRight.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.activity_update_user_tile_name));
        // Gender 1 shows the first label; any other value, including 0, shows the second.
        if (userBean.gender == 1) {
            infoTvSex.setText("男");
        } else {
            infoTvSex.setText("女");
        }

        // Resolves the names from provinceId and cityId in the cached address list, so this
        // depends on the LOCAL_ADDRESS load having finished. An unmatched pair yields an empty
        // name and the placeholder text.
        String address = AdapterHelper.findAddressName(userBean.provinceId, userBean.cityId, cacheManager.localCache.addresses);
        if (!TextUtils.isEmpty(address)) {
            infoTvAd.setText(address);
        } else {
            infoTvAd.setText("请选择居住地");
        }

        if (!TextUtils.isEmpty(userBean.ageGroup)) {
            infoTvAge.setText(userBean.ageGroup);
        } else {
            infoTvAge.setText("请选择年龄");

        }
        infoTvHospital.setText(feedBean.hospitalName);
        // A non-empty diseases list takes priority and is shown as joined names. Otherwise the
        // single diseaseName is used, and an empty name leaves the previous text in place.
        if (CommonUtils.isEmpty(feedBean.diseases)) {
            if (!TextUtils.isEmpty(feedBean.diseaseName)) {
                infoTvDease.setText(feedBean.diseaseName);
            }
        } else {
            infoTvDease.setText(CommonUtils.getDeseaseNames(feedBean.diseases));
        }
        // The date is stored as YYYY_MM_DD and shown in the YYYY_MM_DD_CN style.
        if (!TextUtils.isEmpty(olddate))
            infoTvDate.setText(DateUtil.DateToString(DateUtil.StringToDate(olddate, DateStyle.YYYY_MM_DD), DateStyle.YYYY_MM_DD_CN));

        // treatmentPlan 0 means the user record has no plan, so the session's sugertype decides:
        // "1" shows the plan-1 text and hides the date row, any other non-empty value shows the
        // surgery text and the row, and empty changes nothing. A non-zero plan decides the same
        // way, with 1 against every other value.
        if (TextUtils.isEmpty(userBean.treatmentPlan + "") || userBean.treatmentPlan == 0) {
            if (!TextUtils.isEmpty(sugertype)) {
                if (sugertype.equals("1")) {
                    infoTvProject.setText("保守治疗");
                    infoLlDate.setVisibility(View.GONE);
                    isBaoshou = true;
                } else {
                    infoTvProject.setText("手术治疗");
                    infoLlDate.setVisibility(View.VISIBLE);
                    isBaoshou = false;
                }
            }
        } else {
            if (userBean.treatmentPlan == 1) {
                infoTvProject.setText("保守治疗");
                infoLlDate.setVisibility(View.GONE);
                isBaoshou = true;
            } else {
                infoTvProject.setText("手术治疗");
                infoLlDate.setVisibility(View.VISIBLE);
                isBaoshou = false;
            }
        }

        // Adds a 12 dp top padding to the disease text on the two listed device brands, except on
        // SDK 23.
        if (("vivo".equals(mSession.getDeviceBrand()) || "smartisan".equals(mSession.getDeviceBrand())) && mSession.getSdkVersion() != 23) {
            infoTvDease.setPadding(0, DensityUtil.dpToPx(context, 12), 0, 0);
        }
    }

    /**
     * Reads both beans from preferences with the shared Gson, and the surgery date and type from
     * the session.
     */
    private void initData() {
        userBean = SpUtils.getUserBean(context, gson);
        feedBean = SpUtils.getFeedBean(context, gson);
        olddate = mSession.getString("sugery_date", "");
        sugertype = mSession.getString("sugery_type", "");
        // finish() does not stop this method's caller, so setViews() checks for null itself
        // before reading userBean and feedBean.
        if (userBean == null || feedBean == null) {
            finish();
        }
    }

    @OnClick({R.id.info_update_photo, R.id.iv_back, R.id.info_ll_nickname, R.id.info_ll_date, R.id.info_ll_dease, R.id.info_ll_ad, R.id.info_ll_hospital, R.id.info_ll_age,
            R.id.info_ll_project, R.id.info_ll_sex, R.id.menu_left_exit})
    @Override
    public void onClick(View view) {
        // One bundle is created per click and only filled by the cases that start another
        // activity.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.info_update_photo:
                showUpdateDatePopWindow();
                MobclickAgentValue.trackEvent(context, "mine_edit_headshots");
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.info_ll_nickname:
                MobclickAgentValue.trackEvent(context, "mine_edit_nickname");
                openActivity(UpdateNickNameActivity.class);
                break;
            case R.id.info_ll_date:
                MobclickAgentValue.trackEvent(context, "mine_edit_date");
                showDatePicker();
                break;


            case R.id.info_ll_dease:
                MobclickAgentValue.trackEvent(context, "mine_edit_disease");
                // Reads the user from storage again instead of using the field, so this branch
                // sees the last saved disease list.
                UserBean userBean = null;
                userBean = SpUtils.getUserBean(context, new Gson());

                // With no disease list, the single diseaseId is wrapped in a one-item list so the
                // selector always receives the "datas" list.
                if (CommonUtils.isEmpty(userBean.diseases)) {
                    List<Desease> desease = new ArrayList<>();
                    desease.add(new Desease(userBean.diseaseId));
                    bundle.putParcelableArrayList("datas", (ArrayList<? extends Parcelable>) desease);
                    EventBus.getDefault().post("changed");
                } else {

                    bundle.putParcelableArrayList("datas", (ArrayList<? extends Parcelable>) userBean.diseases);
                }

                // The final solutionType is 2 for treatment plans 2 and 3 and 1 for any other
                // value; the first check is overwritten by the if/else that follows.
                if (userBean.treatmentPlan == 1) {
                    bundle.putInt("solutionType", 1);
                }
                if (userBean.treatmentPlan == 2 || userBean.treatmentPlan == 3) {
                    bundle.putInt("solutionType", 2);
                } else {
                    bundle.putInt("solutionType", 1);
                }
                // isForced false opens the selector as an optional edit.
                bundle.putBoolean("isForced", false);
                openActivityFoResult(SelectorDiseaseActivity.class, bundle);
                break;
            case R.id.info_ll_ad:
                showAddressPop();
                break;
            case R.id.info_ll_age:
                showAgePicker();
                break;
            case R.id.info_ll_hospital:
                MobclickAgentValue.trackEvent(context, "mine_edit_hospital");
                bundle.putInt("type", 1);
                openActivityFoResult(DoctorDeaseHospitalActivity.class, bundle);
                break;
            case R.id.menu_left_exit:
                MobclickAgentValue.trackEvent(context, "mine_logout");
                loginOut();
                break;
            case R.id.info_ll_sex:
                MobclickAgentValue.trackEvent(context, "mine_edit_gender");
                // Flips 1 and 0. Any other stored value is left as it is but still sent to the
                // server.
                if (this.userBean.gender == 1) {

                    this.userBean.gender = 0;
                } else if (this.userBean.gender == 0) {
                    this.userBean.gender = 1;
                }
                // The change is only shown after onSuccessUpdateUser saves the user and calls
                // setViews; on failure onErrorUpdateUser shows a toast.
                userPresenter.updateUser(this.userBean, UserPresenter.TypeEnum.sex);
                break;

            case R.id.info_ll_project:
                //治疗方案选择
                MobclickAgentValue.trackEvent(context, "mine_status");
                showPopSelect(content);

                break;
        }
    }

    /**
     * Builds a fresh full-screen, focusable popup for choosing the treatment plan and centres it
     * over the given view.
     */
    private void showPopSelect(View view) {
        Rect rect = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // initProjectView must run first because showProject and setProjectListener use the views
        // it inflates.
        initProjectView();

        showProject();

        setProjectListener();

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(popView);
        ColorDrawable dw = new ColorDrawable(999999);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.DialogStyle);
        popupWindow.setOutsideTouchable(false);
        // update applies the settings above before showAtLocation displays the popup.
        popupWindow.update();
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void initProjectView() {
        layoutInflater = LayoutInflater.from(this);
        // Inflated with no parent, so a new view tree is created on each popup open.
        popView = layoutInflater.inflate(R.layout.layout_select_disease, null);
        popView.setFocusableInTouchMode(true);
        popView.setFocusable(true);
        llBaoshou = (LinearLayout) popView.findViewById(R.id.ll_select_baoshou);
        llShoushu = (LinearLayout) popView.findViewById(R.id.ll_select_shoushu);
        ivbaoshou = (ImageView) popView.findViewById(R.id.iv_select_baoshou);
        ivshouShu = (ImageView) popView.findViewById(R.id.iv_select_shoushu);
        tvSelectSure = (TextView) popView.findViewById(R.id.tv_select_sure);
    }

    /**
     * The two option rows only change the highlight and isBaoshou. Nothing is saved until the
     * confirm button is pressed.
     */
    private void setProjectListener() {
        llBaoshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgentValue.trackEvent(context, "mine_non_surgery");
                ivbaoshou.setImageResource(R.drawable.baoshou_but_pressed);
                ivshouShu.setImageResource(R.drawable.shoushu_but_default);
                isBaoshou = true;
            }
        });
        llShoushu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgentValue.trackEvent(context, "mine_surgery");
                ivshouShu.setImageResource(R.drawable.shoushu_but_pressed);
                ivbaoshou.setImageResource(R.drawable.baoshou_but_default);
                isBaoshou = false;
            }
        });

        tvSelectSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                boolean isShoushu = false;
                // isShoushu is true exactly when the saved plan is 1.
                if (userBean.treatmentPlan == 1){
                    isShoushu = true;
                }


                // The form activity opens only when the selection differs from the saved plan:
                // choosing plan 1 while the saved plan is not 1 sends jump_from 1, and choosing
                // the other option while the saved plan is 1 sends jump_from 2. Its result comes
                // back as RESULT_BAOSHOU or RESULT_SHOUSHU. If the selection is unchanged, the
                // popup just closes.
                if (isBaoshou) {
                    if (!isShoushu){
                        bundle.putInt("jump_from", 1);
                        bundle.putBoolean("isUpdate", true);
                        openActivityFoResult(DataSetLoginActivity.class, bundle);
                    }

                } else {
                    if (isShoushu){
                        bundle.putInt("jump_from", 2);
                        bundle.putBoolean("isUpdate", true);
                        openActivityFoResult(DataSetLoginActivity.class, bundle);
                    }

                }
                LogUtils.e("PublishString-------sugertype" + sugertype);
                popupWindow.dismiss();
                EventBus.getDefault().post("changed");
            }
        });
    }

    /**
     * Plan 1 highlights the first option and any other value highlights the second. isBaoshou is
     * not set here, so confirm uses whatever setViews or an earlier tap left in it.
     */
    private void showProject() {
        if (userBean.treatmentPlan == 1) {
            ivbaoshou.setImageResource(R.drawable.baoshou_but_pressed);
            ivshouShu.setImageResource(R.drawable.shoushu_but_default);

        } else {
            ivshouShu.setImageResource(R.drawable.shoushu_but_pressed);
            ivbaoshou.setImageResource(R.drawable.baoshou_but_default);

        }
    }

    /**
     * 手术日期选择dialog
     */

    private void showDatePicker() {
        DatePickerPop mDatePickerPop = new DatePickerPop(context);
        mDatePickerPop.setChooseDateListener(new DatePickerPop.ChooseDateListener() {
            @Override
            public void chooseDateListener(String chooseDateResult) {
                // An empty result means nothing was chosen and is ignored, so no "changed" event
                // is posted.
                if (!TextUtils.isEmpty(chooseDateResult)) {
                    setChooseDatePicker(chooseDateResult);
                    EventBus.getDefault().post("changed");
                }
            }
        });
        PopWindowUtils.Show(mDatePickerPop, context, ivBack);
    }

    /**
     * 保存修改后的手术日期
     */

    private void setChooseDatePicker(String chooseDateResult) {
        // When logged in, the chosen string is compared with userBean.surgeryDate as is. Otherwise
        // it is first converted from the YYYY_MM_DD_CN style to YYYY_MM_DD and compared with
        // olddate. An equal date opens no dialog.
        if (CommonUtils.isLogined(context)) {
            if (!userBean.surgeryDate.equals(chooseDateResult)) {
                showUpdateDateDialog(chooseDateResult);
            }
        } else {
            if (!olddate.equals(DateUtil.StringToString(chooseDateResult, DateStyle.YYYY_MM_DD_CN, DateStyle.YYYY_MM_DD))) {
                showUpdateDateDialog(chooseDateResult);
            }
        }
    }

    /**
     * 提示修改时间dialog
     */
    private void showUpdateDateDialog(final String newDate) {
        // Both dates are parsed and compared, and both branches show the same confirmation text.
        // Only leftListener acts; rightListener closes without any change.
        long beginDate = DateUtil.StringToDate(olddate).getTime();
        long endDate = DateUtil.StringToDate(newDate).getTime();
        if (beginDate > endDate) {//日期 看日期 向前
            DialogGiveUpPublish popNormal = new DialogGiveUpPublish(context, R.style.DialogStyle);
            popNormal.texts = getResources().getStringArray(R.array.update_datelow);
            popNormal.setListener(new DialogGiveUpPublish.DialogLeftAndRightListener() {
                @Override
                public void rightListener() {

                }

                @Override
                public void leftListener() {
                    // Sends the new date with the previous one as the fourth argument; the reply
                    // arrives in updateDateOrDeseaseSuccerss or updateDateOrDeseaseFailed.
                    reviseInfoPresenter.updateUser(null, null, newDate, olddate, null);
                    saveSurgeryPlan(newDate);
                }
            });
            popNormal.show();
        } else {
            //向后
            DateUtil.StringToDate(DateUtil.DateToString(calendar.getTime(), DateStyle.YYYY_MM_DD));
            DialogGiveUpPublish popNormal = new DialogGiveUpPublish(context, R.style.DialogStyle);
            popNormal.texts = getResources().getStringArray(R.array.update_datelow);
            popNormal.setListener(new DialogGiveUpPublish.DialogLeftAndRightListener() {
                @Override
                public void rightListener() {

                }

                @Override
                public void leftListener() {
                    reviseInfoPresenter.updateUser(null, null, newDate, olddate, null);
                    saveSurgeryPlan(newDate);
                }
            });
            popNormal.show();
        }
    }

    private void saveSurgeryPlan(String newDate) {
        // This runs once the dialog is confirmed. A future date sets plan 2, and today or earlier
        // sets plan 3. Plan 1 (sugertype "1") is left alone.
        long currentDate = DateUtil.StringToDate(DateUtil.DateToString(calendar.getTime(), DateStyle.YYYY_MM_DD)).getTime();
        long selectDate = DateUtil.StringToDate(newDate).getTime();


        if (!sugertype.equals("1")) {
            if (currentDate < selectDate) {
                sugertype = "2";
                userBean.treatmentPlan = 2;
                userPresenter.updateUser(userBean, UserPresenter.TypeEnum.treatmentPlan);
            } else {
                sugertype = "3";
                userBean.treatmentPlan = 3;
                userPresenter.updateUser(userBean, UserPresenter.TypeEnum.treatmentPlan);
            }
        }
        // Both session keys are written even when plan 1 is left unchanged, so sugery_date always
        // takes the new date.
        mSession.putString("sugery_type", sugertype);
        mSession.putString("sugery_date", newDate);
    }


    /**
     * In this dialog the right button confirms, showing the loading dialog and calling logout; in
     * the date and disease dialogs it is leftListener that acts.
     */
    private void loginOut() {
        DialogGiveUpPublish popNormal = new DialogGiveUpPublish(context, R.style.DialogStyle);
        popNormal.texts = getResources().getStringArray(R.array.exit_login);
        popNormal.setListener(new DialogGiveUpPublish.DialogLeftAndRightListener() {
            @Override
            public void rightListener() {
                showloadingDialog();
                loginPresenter.logout();
            }

            @Override
            public void leftListener() {

            }
        });
        popNormal.show();
    }

    /**
     * Offers camera or gallery as the avatar source. PhotoUtils is created lazily here and reused
     * later by choosePhoto and onActivityResult.
     */
    private void showUpdateDatePopWindow() {

        if (utils == null) {
            utils = new PhotoUtils();
        }
        ChooseOrCameraPop mybursesPop = new ChooseOrCameraPop(context);
        mybursesPop.setCameraPhotoDes();
        mybursesPop.setListener(new ChooseOrCameraPop.PopListener() {
            @Override
            public void clickCamera() {
                // Request code 1002 is for the camera and 1001 for storage;
                // onRequestPermissionsResult resumes the matching action once the permission is
                // granted.
                if (ContextCompat.checkSelfPermission(UpdateUseInfoActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    checkPermisson(Manifest.permission.CAMERA,
                            1002, R.string.permissonmustneedcamera);
                } else {
                    useCamera();
                }
            }

            @Override
            public void clickPhotos() {
                if (ContextCompat.checkSelfPermission(UpdateUseInfoActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    checkPermisson(Manifest.permission.READ_EXTERNAL_STORAGE,
                            1001, R.string.permissonmustneedextorage);
                } else {
                    choosePhoto();
                }


            }

            @Override
            public void recordVideo() {

            }
        });
        PopWindowUtils.Show(mybursesPop, context, ivBack);
    }

    private void useCamera() {
        // The file name is the current time in whole seconds, so 12,345 ms gives "12.jpg"; two
        // captures in the same second share a name.
        path = FileUtils.buildFile(AppUtils.getPath(context, AppUtils.StorageFile.tempfile) + String.valueOf(System.currentTimeMillis() / 1000) + ".jpg", false).getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        Uri u = Uri.fromFile(new File(path));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
        // The camera writes to path through EXTRA_OUTPUT, so the result Intent is not read for
        // request 1111.
        startActivityForResult(intent, 1111);

    }

    /**
     * 修改头像 拍照
     */
    private void getTempFilePath(Uri data) {
        // Points path at a new temp file that becomes the crop output; REQUEST_CROP later loads
        // and uploads whatever file path names.
        String name = String.valueOf(System.currentTimeMillis() / 1000);
        path = FileUtils.buildFile(AppUtils.getPath(this, AppUtils.StorageFile.tempfile) + name + ".jpg", false).getPath();
        utils.cropPicture(this, data, path);
    }

    /**
     * Confirmed by leftListener, which sends the first disease as the primary one together with
     * the full list.
     */
    private void showUpdatDieaseDialog(final List<Desease> data) {
        DialogGiveUpPublish popNormal = new DialogGiveUpPublish(context, R.style.DialogStyle);
        popNormal.texts = getResources().getStringArray(R.array.update_desease);
        popNormal.setListener(new DialogGiveUpPublish.DialogLeftAndRightListener() {
            @Override
            public void rightListener() {

            }

            @Override
            public void leftListener() {
                showloadingDialog();
                reviseInfoPresenter.updateUser(data.get(0), null, null, null, data);

            }
        });
        popNormal.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1111 checks whether the photo file exists instead of checking resultCode, and
        // only then validates its type and starts the crop.
        if (requestCode == 1111) {
            if (new File(path).exists()) {
                String type = FileUtils.getMimeType(path);
                // Only "image/jpeg", "image/png" and "jpeg" are accepted; any other type shows the
                // not-an-image toast and no crop starts.
                if (!type.equals("image/jpeg") && !type.equals("image/png") && !type.equals("jpeg")) {
                    ShowMessage.showToast(context, getString(R.string.isimage));
                } else {
                    getTempFilePath(Uri.fromFile(new File(path)));
                }
            }
        }

        // Gallery and document picks both resolve the returned Uri to a file path through
        // PhotoUtils before the same type check and crop.
        if (requestCode == PhotoUtils.REQUEST_PICK && data != null && data.getData() != null) {
            String finalPath = utils.getPath(context, data.getData());
            String types = FileUtils.getMimeType(finalPath);
            if (!types.equals("image/jpeg") && !types.equals("image/png") && !types.equals("jpeg")) {
                ShowMessage.showToast(context, getString(R.string.isimage));
            } else {
                getTempFilePath(Uri.fromFile(new File(finalPath)));
            }
        }
        if (requestCode == PhotoUtils.REQUEST_PICK_DOCUMENT && data != null && data.getData() != null) {

            String finalPath = utils.getPath(context, data.getData());
            String types = FileUtils.getMimeType(finalPath);
            if (!types.equals("image/jpeg") && !types.equals("image/png") && !types.equals("jpeg")) {
                ShowMessage.showToast(context, getString(R.string.isimage));
            } else {
                getTempFilePath(Uri.fromFile(new File(finalPath)));
            }
        }
        // The cropped image is shown at once as a preview. If the upload later fails, the error
        // handlers reload the old avatarUrl over it.
        if (requestCode == PhotoUtils.REQUEST_CROP) {
            if (new File(path).exists()) {
                ImageLoadUtils.getInstance(context).loadPicture(infoIvPhoto, new File(path));
                uploadPhoto();
            }

        }

        // This switch runs for every result, independently of the requestCode checks above, and
        // dispatches on the result codes defined by the child activities.
        switch (resultCode) {
            case DoctorDeaseHospitalActivity.RESULT_HOSPITAL:

                hospital = data.getParcelableExtra("datas");
                if (hospital != null) {
                    infoTvHospital.setText(hospital.name);
                    if (CommonUtils.isLogined(context)) {
                        // A request is sent only when the user already has a hospitalId that
                        // differs from the chosen one; a null hospitalId just updates the label.
                        if (userBean.hospitalId != null && userBean.hospitalId.longValue() != hospital.id) {
                            showloadingDialog();
                            reviseInfoPresenter.updateUser(null, hospital, null, null, null);
                        } else {
                            infoTvHospital.setText(hospital.name);
                        }
                    } else {
                        // When not logged in, the choice is kept only in the locally saved feed
                        // record.
                        feedBean.hospitalId = hospital.id;
                        feedBean.hospitalName = hospital.name;
                        mSession.saveFeedJson(gson.toJson(feedBean));
                        infoTvHospital.setText(hospital.name);
                    }
                }

                break;
            case SelectorDiseaseActivity.RESULT_DISEASE:
                List<Desease> desease = data.getParcelableArrayListExtra("list");

                // Nothing happens for an empty list or a logged-out user; otherwise the confirm
                // dialog opens only when the choice differs from what is saved.
                if (!CommonUtils.isEmpty(desease)) {
                    if (CommonUtils.isLogined(context)) {
                        UserBean userBean = SpUtils.getUserBean(context, new Gson());
                        if (userBean.diseases != null) {
                            if (!CommonUtils.isEqualsListDisease(userBean.diseases, desease)) {
                                showUpdatDieaseDialog(desease);
                            }

                        } else if (!(desease.get(0).id == userBean.diseaseId && desease.size() <= 1)) {
                            showUpdatDieaseDialog(desease);
                        }
                    }
                }
                break;

//            保守治疗：
            case DataSetLoginActivity.RESULT_BAOSHOU:
                // The plan-1 form returned: plan 1 is saved to the user, sent to the server and
                // written to sugery_type.
                ivshouShu.setImageResource(R.drawable.shoushu_but_pressed);
                ivbaoshou.setImageResource(R.drawable.baoshou_but_default);
                isBaoshou = false;
                infoTvProject.setText("保守治疗");
                infoLlDate.setVisibility(View.GONE);
                setReturnData(data, true);
                sugertype = "1";
                userBean.treatmentPlan = 1;
                userPresenter.updateUser(userBean, UserPresenter.TypeEnum.treatmentPlan);
                mSession.putString("sugery_type", sugertype);

                break;
//            手术：
            case DataSetLoginActivity.RESULT_SHOUSHU:
                ivbaoshou.setImageResource(R.drawable.baoshou_but_pressed);
                ivshouShu.setImageResource(R.drawable.shoushu_but_default);
                isBaoshou = true;
                infoTvProject.setText("手术治疗");
                infoLlDate.setVisibility(View.VISIBLE);
                // The surgery form returned. setReturnData saves its date, and the plan is then
                // chosen from the session date read just before: later than "today" gives "2",
                // otherwise "3".
                Date date = calendar.getTime();
                String currentDate = DateUtil.DateToString(date, DateStyle.YYYY_MM_DD);
                olddate = mSession.getString("sugery_date", "");
                setReturnData(data, false);


                long beginDate = DateUtil.StringToDate(olddate).getTime();
                long endDate = DateUtil.StringToDate(currentDate).getTime();

                if (beginDate > endDate) {
                    sugertype = "2";
                    userBean.treatmentPlan = 2;
                    userPresenter.updateUser(userBean, UserPresenter.TypeEnum.treatmentPlan);
                } else {
                    sugertype = "3";
                    userBean.treatmentPlan = 3;
                    userPresenter.updateUser(userBean, UserPresenter.TypeEnum.treatmentPlan);
                }

                mSession.putString("sugery_type", sugertype);

                break;
        }
    }

    /**
     * 从From表单返回的值
     *
     * @param data
     */
    private void setReturnData(Intent data, Boolean isbaoshou) {
        // Reads hospital name, date and disease list from the form result and applies the name to
        // both beans before setViews redraws the screen.
        String hospitalKeyName = "hospitalName";
        String hospitalKey = "hospital";
        String diseasekey = "diseaseDatas";
        String dateKey = "date";
        String hospitalName = data.getStringExtra(hospitalKeyName);
        Hospital hospital = (Hospital) data.getParcelableExtra(hospitalKey);
        String date = data.getStringExtra(dateKey);
        List<Desease> desease = data.getParcelableArrayListExtra(diseasekey);
        userBean.hospitalName = hospitalName;
        feedBean.hospitalName = hospitalName;
        LogUtils.e("UpdateUserInfohospitalName" + hospitalName);
        LogUtils.e("UpdateUserInfodate1" + date);
        LogUtils.e("UpdateUserInfo" + desease.get(0).name);
        setViews();
        // Only the surgery form supplies a date; it is saved to the user and sent as a time
        // update.
        if (!isbaoshou) {
            userBean.surgeryDate = date;
            userPresenter.updateUser(userBean, UserPresenter.TypeEnum.time);
            infoTvDate.setText(olddate);
        }

    }

    private void uploadPhoto() {
        // With no cached upload key, the key is requested first. onSuccess(QNKEY) stores it and
        // calls this method again, which then takes the upload branch.
        if (mSession.getQiNiuKey() == null) {
            showloadingDialog();
            AppApi.getQiniuKey(context, this, request_tag);
        } else {
            showloadingDialog();
            final HttpUploadUtils utils = new HttpUploadUtils(context, mSession.getQiNiuKey().ak, mSession.getQiNiuKey().sk);
            List<SelectImage> strings = new ArrayList<>();
            SelectImage image = new SelectImage();
            image.index = 0;
            image.path = path;
            // A single image at index 0 is uploaded from path.
            image.type = 2;
            strings.add(image);
            utils.setListener(new HttpUploadUtils.UploadListener() {
                @Override
                public void onUpLoadSuccess(int index, String[] strings) {
                    // The first returned string becomes avatarUrl; the user record is then saved
                    // through a photo update, and its reply arrives in onSuccessUpdateUser or
                    // onErrorUpdateUser.
                    userBean.avatarUrl = strings[0];
                    userPresenter.updateUser(userBean, UserPresenter.TypeEnum.photo);
                }

                @Override
                public void onUpLoadFailue() {
                    ShowMessage.showToast(context, getString(R.string.net_error));
                    ImageLoadUtils.getInstance(context).loadPicture(infoIvPhoto, userBean.avatarUrl, 90, 90, R.drawable.default_head, R.drawable.default_head);
                    dissMissloadingDialog();
                }
            });
            utils.uploadImages(strings);
        }
    }


    @Override
    public void updateDateOrDeseaseSuccerss(FeedBean feedBean, UserBean userBean, String olddate, String sugertype) {
        dissMissloadingDialog();
        if (feedBean != null) {
            mSession.saveFeedJson(gson.toJson(feedBean));
            this.feedBean = feedBean;
        }
        if (userBean != null) {
            mSession.saveUserJson(gson.toJson(userBean));
            this.userBean = userBean;
        }
        if (!TextUtils.isEmpty(olddate)) {
            mSession.putString("sugery_date", olddate);
            this.olddate = olddate;
        }
        if (!TextUtils.isEmpty(sugertype)) {
            mSession.putString("sugery_type", sugertype);
            // sugertype must be a numeric string here, since Integer.parseInt throws on anything
            // else.
            this.userBean.treatmentPlan = Integer.parseInt(sugertype);
        }
        setViews();
        // Tells other screens to refresh after a date or disease change.
        EventBus.getDefault().post("HOME_RESUME_REFRESH");
        EventBus.getDefault().post("disease_changed");
    }

    @Override
    public void updateDateOrDeseaseSuccerss(FeedBean feedBean, UserBean userBean, String olddate) {
        dissMissloadingDialog();
        if (feedBean != null) {
            mSession.saveFeedJson(gson.toJson(feedBean));
            this.feedBean = feedBean;
        }
        if (userBean != null) {
            mSession.saveUserJson(gson.toJson(userBean));
            this.userBean = userBean;
        }
        if (!TextUtils.isEmpty(olddate)) {
            mSession.putString("sugery_date", olddate);
            this.olddate = olddate;
        }
        setViews();
        EventBus.getDefault().post("HOME_RESUME_REFRESH");
        EventBus.getDefault().post("disease_changed");
    }

    @Override
    public void updateDateOrDeseaseFailed() {
        dissMissloadingDialog();
    }

    /**
     * 地址选择框显示
     */
    public void showAddressPop() {
        // Needs the address cache loaded in onCreate; the chosen province and city ids are sent as
        // an address update.
        ChooseAddressPop mChooseAddressPop = new ChooseAddressPop(context);
        List<com.selretix.bunny.bean.Address> addresses = cacheManager.localCache.addresses;
        mChooseAddressPop.setAddresses(addresses);
        LogUtils.e("addresses___________" + cacheManager.localCache.addresses);
        LogUtils.e("addresses___________size" + addresses.size());
        mChooseAddressPop.setListener(new ChooseAddressPop.ChooseAddListener() {

            @Override
            public void onChoose(Province province) {
                infoTvAd.setText(province.province_name + "  " + province.city_name);
                userBean.cityId = province.city_id;
                userBean.provinceId = province.province_id;
                userPresenter.updateUser(userBean, UserPresenter.TypeEnum.ad);
            }
        });
        PopWindowUtils.Show(mChooseAddressPop, context, ivBack);
        MobclickAgentValue.trackEvent(context, "mine_edit_adress");
    }

    private void showAgePicker() {
        final AgePickerPop mAgeDialog = new AgePickerPop(context);
        mAgeDialog.setTitleName("选择年龄");
        mAgeDialog.setChooseAgeListener(new AgePickerPop.ChooseAgeListener() {
            @Override
            public void chooseAgeListener(String chooseResultAge) {
                // An empty choice is ignored; otherwise the label changes at once, before the
                // server replies.
                if (!TextUtils.isEmpty(chooseResultAge)) {
                    infoTvAge.setText("" + chooseResultAge);
                    userBean.ageGroup = chooseResultAge;
                    userPresenter.updateUser(userBean, UserPresenter.TypeEnum.age);
                    EventBus.getDefault().post("changed");
                }
            }
        });
        PopWindowUtils.Show(mAgeDialog, context, ivBack);
    }


    /**
     * Dismisses the popup only while it is showing and resets the window alpha to fully opaque.
     */
    private void close(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha = 1f;
            getWindow().setAttributes(attributes);
        }
    }


    @Override
    public void onErrorUpdateUser(UserPresenter.TypeEnum updateType) {
        // Update types without a case here, such as time, only dismiss the loading dialog.
        dissMissloadingDialog();
        switch (updateType) {
            case ad:
                ShowMessage.showToast(context, "修改地址失败");
                break;
            case sex:
                ShowMessage.showToast(context, "修改性别失败");
                break;
            case photo:
                ShowMessage.showToast(context, "修改头像失败");
                ImageLoadUtils.getInstance(context).loadPicture(infoIvPhoto, userBean.avatarUrl, 90, 90, R.drawable.default_head, R.drawable.default_head);

                // A failed photo update reloads the saved avatarUrl over the cropped preview.
                break;
            case age:
                ShowMessage.showToast(context, "修改年龄失败");

                break;
            case treatmentPlan:
                ShowMessage.showToast(context, "修改治疗方案失败");

                break;
        }
    }

    @Override
    public void onSuccessUpdateUser(UserPresenter.TypeEnum updateType, UserBean userBean) {
        dissMissloadingDialog();
        // Saves the returned user before setViews, because setViews reloads the user from storage.
        SpUtils.saveUserBean(mSession, userPresenter.toJson(userBean));
        this.userBean = userBean;
        switch (updateType) {
            case ad:
                setViews();
                break;
            case sex:
                setViews();
                break;
            case photo:
                break;
            case age:

                break;
            case treatmentPlan:

                break;
        }
        // This activity is registered too, so its own onEventMainThread receives "login" and runs
        // setViews again.
        EventBus.getDefault().post("login");

    }


    @Override
    public void onSuccess(AppApi.Action action, Object object) {
        switch (action) {
            // The profile is drawn only now, because setViews needs the address cache that this
            // action reports as loaded.
            case LOCAL_ADDRESS:
                dissMissloadingDialog();
                setViews();
                if (userBean != null)
                    ImageLoadUtils.getInstance(context).loadPicture(infoIvPhoto, userBean.avatarUrl, 90, 90, R.drawable.default_head, R.drawable.default_head);
                break;
            case LOGIN_GETNEWTOKEN:
                mSession.saveToken((String) object);
                // this.action holds the call that hit ERROR_FORIBIDDEN; after a token refresh only
                // a failed QNKEY request is repeated.
                if (this.action == AppApi.Action.QNKEY)
                    AppApi.getQiniuKey(context, this, request_tag);
                break;
            case QNKEY:
                QiNiuKey key = (QiNiuKey) object;
                mSession.setQiNiuKey(key);
                uploadPhoto();
                break;
        }
    }

    @Override
    public void onError(AppApi.Action action, Object object) {
        dissMissloadingDialog();
        switch (action) {
            case ERROR_NET:
                // Constants.lastErrorToastTime is shared across screens, and a toast shows only
                // when more than 3000 ms have passed since the last one. An error 2500 ms after
                // the previous toast shows nothing, and a failed logout never shows one.
                if (System.currentTimeMillis() - Constants.lastErrorToastTime > 3000) {
                    if (object != AppApi.Action.LOGIN_LOGOUT) {
                        Constants.lastErrorToastTime = System.currentTimeMillis();
                        ShowMessage.showToast(context, context.getResources().getString(R.string.net_error));
                    }
                }
                ImageLoadUtils.getInstance(context).loadPicture(infoIvPhoto, userBean.avatarUrl, 90, 90, R.drawable.default_head, R.drawable.default_head);
                break;
            case ERROR_SERVER:
                if (object != AppApi.Action.LOGIN_LOGOUT) {
                    if (System.currentTimeMillis() - Constants.lastErrorToastTime > 3000) {
                        if (object != AppApi.Action.LOGIN_LOGOUT) {
                            Constants.lastErrorToastTime = System.currentTimeMillis();
                            ShowMessage.showToast(context, getString(R.string.server_error));
                        }
                    }
                }
                ImageLoadUtils.getInstance(context).loadPicture(infoIvPhoto, userBean.avatarUrl, 90, 90, R.drawable.default_head, R.drawable.default_head);
                break;
            case ERROR_FORIBIDDEN:
                // Remembers the failed action and refreshes the token, unless the failed call was
                // the refresh itself, which would repeat the same request.
                this.action = (AppApi.Action) object;
                if (object != AppApi.Action.LOGIN_GETNEWTOKEN)
                    AppApi.getNewTokenFromSession(context, this, request_tag);
                break;
            case ERROR_TIMEOUT:
                if (System.currentTimeMillis() - Constants.lastErrorToastTime > 3000) {
                    // Timeouts of the upload-key request show no toast.
                    if (object != AppApi.Action.QNKEY) {
                        Constants.lastErrorToastTime = System.currentTimeMillis();
                        ShowMessage.showToast(context, context.getResources().getString(R.string.timeout_error));
                    }
                }
                break;
            case LOGIN_GETNEWTOKEN:
                if (object instanceof ResponseErrorMessage) {
                    ResponseErrorMessage errorMessage = (ResponseErrorMessage) object;
                    // Codes "92" and "94" both clear the login and post "loginout". "92" then
                    // opens MainActivity2 and "94" opens LoginActivity, and any other code does
                    // nothing here.
                    if (errorMessage.getCode().toString().equals("92")) {
                        ShowMessage.showToast(context, Constants.errorMessages.get(errorMessage.getCode()));
                        SpUtils.cleanLoginInfo(mSession);
                        EventBus.getDefault().post("loginout");
                        openActivity(MainActivity2.class);
                    } else if (errorMessage.getCode().toString().equals("94")) {
                        ShowMessage.showToast(context, Constants.errorMessages.get(errorMessage.getCode()));
                        SpUtils.cleanLoginInfo(mSession);
                        EventBus.getDefault().post("loginout");
                        openActivity(LoginActivity.class);
                    }
                } else {
                    openActivity(LoginActivity.class);
                    EventBus.getDefault().post("loginout");
                }


                break;
            case ERROR_MORECLIENT:
                //提示异地登出
                SpUtils.cleanLoginInfo(mSession);
                EventBus.getDefault().post("loginout");
                showAlertMoreClient();

                break;
            case USER_UPDATE:
                break;
            case LOCAL_ADDRESS:
                dissMissloadingDialog();
                ShowMessage.showToast(context, "获取地址失败,请稍后再试");
                // The screen cannot work without the address list, so it closes.
                finish();
                break;
        }
    }

    @Override
    public void showServerError(AppApi.Action action) {
        // Each of these handlers lets the base class handle the error first, then for USER_UPDATE
        // reloads the saved avatarUrl over any preview.
        super.detialErrorServer();
        switch (action) {
            case USER_UPDATE:
                ImageLoadUtils.getInstance(context).loadPicture(infoIvPhoto, userBean.avatarUrl, 90, 90, R.drawable.default_head, R.drawable.default_head);
                break;
        }
    }

    @Override
    public void showIntenetError(AppApi.Action action) {
        super.deitalErrorNet();
        switch (action) {
            case USER_UPDATE:
                ImageLoadUtils.getInstance(context).loadPicture(infoIvPhoto, userBean.avatarUrl, 90, 90, R.drawable.default_head, R.drawable.default_head);
                break;
        }
    }

    @Override
    public void showTimeOutError(AppApi.Action action) {
        super.deitalErrorTimeOut();
        switch (action) {
            case USER_UPDATE:
                ImageLoadUtils.getInstance(context).loadPicture(infoIvPhoto, userBean.avatarUrl, 90, 90, R.drawable.default_head, R.drawable.default_head);
                break;
        }
    }

    @Override
    public void ondetialErrorToken(Object obj) {
        // These four callbacks pass straight to the base activity's error and token handlers.
        detialErrorToken(obj);
    }

    @Override
    public void ondetialErrorMoreClient(AppApi.Action action) {
        detialErrorMoreClient(action);
    }

    @Override
    public void onsaveNewToken(String token) {
        saveNewToken(token);
    }

    @Override
    public void ondetialErrorForbidden() {
        detialErrorForibidden();
    }

    @Override
    public void onLoginoutSuccess() {
        ShowMessage.showToast(context, "退出登录成功");
        // Clears stored login data and posts "loginout", which this activity's own
        // onEventMainThread also receives, opening MainActivity2 before finish.
        SpUtils.cleanLoginInfo(mSession);
        EventBus.getDefault().post("loginout");
        dissMissloadingDialog();
        finish();
    }

    /**
     * Runs on the main thread for every String posted on EventBus: "login" redraws the profile,
     * and "loginout" or "force_loginout" opens MainActivity2.
     */
    public void onEventMainThread(String ob) {
        if ("login".equals(ob)) {
            setViews();
        }
        if ("loginout".equals(ob) || "force_loginout".equals(ob)) {
            openActivity(MainActivity2.class);
        }
    }

    @Override
    public void onLoginoutError() {
        ShowMessage.showToast(context, "退出登录失败");
        dissMissloadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e(getClass().getSimpleName() + "onDestroy");
        // Cancels each presenter's pending work so no callbacks arrive for a destroyed activity.
        loginPresenter.cancel();
        userPresenter.cancel();
        reviseInfoPresenter.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        LogUtils.e(getClass().getSimpleName() + "finish");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_edit_person_info;
    }

    /**
     * code is the request code returned to onRequestPermissionsResult, and dialogMessage is the
     * string resource for the help dialog.
     */
    public void checkPermisson(String permission, int code, int dialogMessage) {
        // The must-need dialog is shown when a rationale is due; otherwise the system request is
        // made.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            LogUtils.e("展示 为什么");
            showMustNeedDialog(dialogMessage);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, code);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array is returned for an interrupted request, and nothing is done then.
        if (grantResults.length == 0) return;
        // Only the first result is read because exactly one permission is requested per code.
        if (requestCode == 1002) {   // 摄像头
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                useCamera();
            } else {
                showMissingPermissionDialog(R.string.permissondismisscamera);
            }
        }
        if (requestCode == 1001) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                choosePhoto();
            } else {
                showMissingPermissionDialog(R.string.permissondismissextorage);
            }
        }
    }

    private void choosePhoto() {
        // Relies on utils from showUpdateDatePopWindow; its result returns with REQUEST_PICK or
        // REQUEST_PICK_DOCUMENT.
        utils.selectPicture(this);
    }

    /**
     * Shown after a denial: the negative button only closes, and the positive one opens the app's
     * system settings.
     */
    private void showMissingPermissionDialog(@StringRes int string) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.help);
        builder.setMessage(string);
        builder.setNegativeButton(R.string.quit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.setPositiveButton(R.string.settings,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionConstants.openAppSettings(context);
                    }
                });
        builder.show();
    }

    /**
     * Shown when a rationale is due. The buttons are the same as in showMissingPermissionDialog,
     * and the message is resolved to a string first.
     */
    private void showMustNeedDialog(@StringRes int string) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.help);
        builder.setMessage(getString(string));
        builder.setNegativeButton(R.string.quit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.setPositiveButton(R.string.settings,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionConstants.openAppSettings(context);
                    }
                });
        builder.show();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils.e("onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }
}
