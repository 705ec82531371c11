/*
 * Collects a hospital, a cause list and, for the dated plans, a surgery date, then either returns
 * a result to the caller or opens `MainActivity2`. `onCreate` reads the stored user and feed
 * beans. `setViews` then starts a background load that resolves the user's hospital name from the
 * cached hospital list and fills the labels on the main thread. Picks come back through
 * `onActivityResult` or the date picker and are kept in `feedBeanBenDi`, `userBeanBenDi` and the
 * temp fields. `openNext` validates them, sets `isOpenNext` and sends an update through the
 * presenter; the success callback then calls `openNextforEach` to leave the screen. `solutionType`
 * chooses between the undated mode (1) and the dated modes (2 and 3).
 */
package com.selretix.bunny.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selretix.api.utils.DateStyle;
import com.selretix.api.utils.DateUtil;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.bean.Desease;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.Hospital;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.LocalCacheManager;
import com.selretix.bunny.dialog.DialogGiveUpPublish;
import com.selretix.bunny.dialog.DialogUpdateDate;
import com.selretix.bunny.mvp.presenter.ReviseInfoPresenter;
import com.selretix.bunny.mvp.presenter.UserPresenter;
import com.selretix.bunny.mvp.ui.BaseMvpButterActivity;
import com.selretix.bunny.mvp.view.ReviseInfoView;
import com.selretix.bunny.mvp.view.UpdateUserView;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.PopWindowUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.DatePickerPop;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the view for two presenters. `ReviseInfoPresenter` reports through
 * `updateDateOrDeseaseSuccerss` and `updateDateOrDeseaseFailed`, and `UserPresenter` through
 * `onSuccessUpdateUser` and `onErrorUpdateUser`. The `UserPresenter` callbacks are empty here, so
 * the treatment-plan update sent from the date picker changes nothing on screen.
 */
public class DataSetLoginActivity extends BaseMvpButterActivity implements ReviseInfoView, UpdateUserView {


    @BindView(R.id.tv_mu_hospital)
    TextView     tvMuHospital;
    @BindView(R.id.tv_mu_disease)
    TextView     tvMuDisease;
    @BindView(R.id.tv_mu_date)
    TextView     tvMuDate;
    @BindView(R.id.tv_sure)
    TextView     tvSure;
    /**
     * Read from preferences in `onCreate`, replaced by the server copy in the success callbacks,
     * and written back to the session in `openNext`. `setInitDataForView` replaces a null value
     * with an empty bean.
     */
    FeedBean  feedBean;
    /**
     * The stored user. The background load writes a resolved `hospitalName` into it, and the
     * success callbacks replace it with the server's copy.
     */
    private UserBean  userBean;
    @BindView(R.id.view_time)
    View         viewTime;
    ReviseInfoPresenter presenter;
    /**
     * The last non-empty cause list returned by `SelectorDiseaseActivity`. `openNext` sends its
     * first element and the whole list to the presenter, and `openNextforEach` hands it back to
     * the caller.
     */
    private List<Desease> tempDesease;
    /**
     * The most recently picked date, returned to the caller by `openNextforEach`.
     */
    private String        tempDate;
    /**
     * Set by `openNext` just before its update request, so that the next success callback closes
     * the screen. `openNextforEach` clears it before navigating, so navigation happens once per
     * request.
     */
    private boolean       isOpenNext = false;
    /**
     * Taken from the "isUpdate" extra. When true, `openNextforEach` returns a result to the caller
     * instead of opening `MainActivity2`.
     */
    private boolean       update     = false;
    @BindView(R.id.ll_mu_hospital)
    LinearLayout llMuHospital;
    @BindView(R.id.ll_mu_disease)
    LinearLayout llMuDisease;
    @BindView(R.id.ll_mu_date)
    LinearLayout llMuDate;
    /**
     * Result codes set by `openNextforEach`: `RESULT_BAOSHOU` when `solutionType` is 1,
     * `RESULT_SHOUSHU` for any other value.
     */
    public static final int RESULT_BAOSHOU = 1007;
    public static final int RESULT_SHOUSHU = 1008;
   /**
    * Value 1 hides the date row, and 2 or 3 show it. Starts from the "jump_from" extra and is then
    * rewritten by the date picker: 2 for a date after today, 3 for today or earlier.
    */
   public int solutionType;
    /**
     * Holds this screen's own hospital name, hospital id and diseases, separate from `feedBean`.
     * `openNext` validates against this bean.
     */
    private FeedBean feedBeanBenDi;
    /**
     * Holds the screen-local diseases, surgery date and treatment plan that `setDataForView`
     * shows.
     */
    private UserBean userBeanBenDi;
    private UserPresenter userPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog is prepared before any path that calls `showloadingDialog`.
        initDialogProgress();
        userBean = SpUtils.getUserBean(context, GsonUtils.getInstance());
        feedBean = SpUtils.getFeedBean(context, GsonUtils.getInstance());
        feedBeanBenDi=new FeedBean();
        userBeanBenDi=new UserBean();
        // The hospital is copied only when the stored feed has a non-empty name, so the label can
        // show a hospital even before the background lookup finishes.
        if(feedBean!=null&&!TextUtils.isEmpty(feedBean.hospitalName)){
            feedBeanBenDi.hospitalName=feedBean.hospitalName;
            feedBeanBenDi.hospitalId=feedBean.hospitalId;

        }
        presenter = new ReviseInfoPresenter(this, context);
        userPresenter = new UserPresenter(context,this);
        // The background result is delivered on the main thread after `onCreate` returns. By the
        // time `setDataForView` uses `solutionType`, `getIntentData` has already set it.
        setViews();
        getIntentData();
        cacheManager=new LocalCacheManager(context);
        // On two specific device brands, for every SDK version except 23, the cause label gets
        // 10dp left and 12dp top padding.
        if ("vivo".equals(mSession.getDeviceBrand())||"smartisan".equals(mSession.getDeviceBrand())){
            if (mSession.getSdkVersion()!=23){
                tvMuDisease.setPadding(DensityUtil.dpToPx(context,10), DensityUtil.dpToPx(context,12), 0, 0);

            }
        }

    }

    private void getIntentData() {
        // Missing extras leave `solutionType` at 0 and `update` false. With 0, neither branch
        // below runs and the layout's default visibility and prompt stay.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            solutionType = bundle.getInt("jump_from");
            update = bundle.getBoolean("isUpdate");
        }
        if (solutionType == 1) {
            llMuDate.setVisibility(View.INVISIBLE);
            viewTime.setVisibility(View.INVISIBLE);
            // This placeholder prompt stays when no cause has been chosen, because
            // `setDataForView` then only greys the text.
            tvMuDisease.setText("请选择损伤原因");

        }
        if (solutionType == 2||solutionType==3) {
            llMuDate.setVisibility(View.VISIBLE);
            viewTime.setVisibility(View.VISIBLE);
            tvMuDisease.setText("请选择手术原因");


        }
    }

    @Override
    public void setViews() {
        super.setViews();
        String model=mSession.getDeviceBrand();
        if (!TextUtils.isEmpty(mSession.getDeviceBrand())){
            // The brand check is a case-sensitive substring match. A match gives the hospital row
            // full width, a fixed height from `data_set_height`, an 80dp top margin and
            // `data_width_padding` on both sides.
            if (model.contains("OPPO")||model.contains("HUAWEI")) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.data_set_height));
                linearParams.topMargin = DensityUtil.dpToPx(context, 80);
                llMuHospital.setLayoutParams(linearParams);
                int heights = getResources().getDimensionPixelOffset(R.dimen.data_width_padding);
                llMuHospital.setPadding(heights, 0, heights, 0);
            }
        }
        setInitDataForView();
    }

   LocalCacheManager cacheManager;
    private void setInitDataForView() {


        // A null stored feed becomes an empty bean, so later code can read its fields.
        if (feedBean == null)
            feedBean = new FeedBean();

        Observable<UserBean> observable = Observable.create(new Observable.OnSubscribe<UserBean>() {
            @Override
            public void call(Subscriber<? super UserBean> subscriber) {
                loadUserWithHospital(subscriber);
            }

            private void loadUserWithHospital(Subscriber<? super UserBean> subscriber) {
                LocalCacheManager cacheManager = new LocalCacheManager(context);
                // Reads the hospital list cached under the `UPDATE_HOSPITALS` path key; the
                // subscription below runs this read on the io thread.
                List<Hospital> list = cacheManager.loadList(AppApi.actionPaths.get(AppApi.Action.UPDATE_HOSPITALS), new Hospital());
                // Only a user with a hospital id is resolved. The loop stops at the first hospital
                // whose id matches. Example: id 0 with a non-empty list and no entry with id 0
                // sets the fixed placeholder name. With an empty list, the stored name is left as
                // it was.
                if (userBean.hospitalId != null) {
                    feedBeanBenDi.hospitalId = userBean.hospitalId;

                    for (Hospital hospital : list) {
                        if (hospital.id == userBean.hospitalId) {
                            userBean.hospitalName = hospital.name;
                            break;
                        }
                        if (userBean.hospitalId == 0) {
                            userBean.hospitalName = "未收录医院";
                        }
                    }
                    // This overwrites any name that `onCreate` copied from the stored feed.
                    feedBeanBenDi.hospitalName=userBean.hospitalName;
                }
                subscriber.onNext(userBean);

            }
        });


        // The lookup runs on the io scheduler and is delivered on the main thread, because
        // `setDataForView` touches views. An error is only logged, and the labels stay as they
        // were.
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());

                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        setDataForView(userBean);
                    }
                });
    }


    public void setDataForView(UserBean userBean) {

        // Repeats the row visibility from `getIntentData`, because the date picker can change
        // `solutionType` to 2 or 3 afterwards.
        if (solutionType == 1||solutionType==2||solutionType==3) {
            if (solutionType == 1) {
                llMuDate.setVisibility(View.INVISIBLE);
                viewTime.setVisibility(View.INVISIBLE);
            }
            if (solutionType == 2||solutionType==3) {
                llMuDate.setVisibility(View.VISIBLE);
                viewTime.setVisibility(View.VISIBLE);
            }
        }

        // Each label turns dark (333333) when its value is set and stays grey (999999) as a
        // placeholder otherwise.
        if (!TextUtils.isEmpty(feedBeanBenDi.hospitalName)) {

            tvMuHospital.setText(feedBeanBenDi.hospitalName);
            tvMuHospital.setTextColor(context.getResources().getColor(R.color.color_333333));
        }else {
            tvMuHospital.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        if (!CommonUtils.isEmpty(userBeanBenDi.diseases)) {
            tvMuDisease.setText(CommonUtils.getDeseaseNames(userBeanBenDi.diseases));
            tvMuDisease.setTextColor(context.getResources().getColor(R.color.color_333333));
        }else {
            tvMuDisease.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        if (!TextUtils.isEmpty(userBeanBenDi.surgeryDate)) {
            // The stored date must parse with `YYYY_MM_DD`; it is shown in the `YYYY_MM_DD_CN`
            // style.
            tvMuDate.setText(DateUtil.DateToString(DateUtil.StringToDate(userBeanBenDi.surgeryDate, DateStyle.YYYY_MM_DD), DateStyle.YYYY_MM_DD_CN));
            tvMuDate.setTextColor(context.getResources().getColor(R.color.color_333333));
        }else {
            tvMuDate.setTextColor(context.getResources().getColor(R.color.color_999999));
        }

    }


    @OnClick({R.id.ll_mu_hospital, R.id.ll_mu_disease, R.id.ll_mu_date, R.id.tv_sure})
    @Override
    public void onClick(View v) {
        // Each click gets a fresh `Bundle` of arguments for the screen it opens.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_mu_hospital:
                // The chosen hospital comes back through `onActivityResult` with
                // `RESULT_HOSPITAL`.
                bundle.putInt("type", 1);
                openActivityFoResult(DoctorDeaseHospitalActivity.class, bundle);
                break;
            case R.id.ll_mu_disease:
                if (feedBean!=null){
                if (!CommonUtils.isEmpty(feedBeanBenDi.diseases)) {
                    // Preselects the causes already chosen. The cast needs the list to be an
                    // `ArrayList`, which holds for lists set from `getParcelableArrayListExtra`.
                    bundle.putParcelableArrayList("datas", (ArrayList<? extends Parcelable>) feedBeanBenDi.diseases);

                }else {
                    bundle.putParcelableArrayList("datas", new ArrayList<Parcelable>());
                }
                }else {
                    bundle.putParcelableArrayList("datas", new ArrayList<Parcelable>());
                }
                // Only `solutionType` 1 sends 1; any other value, including 0, 2 and 3, sends 2.
                if (solutionType==1){
                bundle.putInt("solutionType",1);
                }else {
                    bundle.putInt("solutionType",2);
                }
                bundle.putBoolean("isForced",true);
                openActivityFoResult(SelectorDiseaseActivity.class, bundle);
                break;
            case R.id.ll_mu_date:
                showDatePicker();
                break;
            case R.id.tv_sure:
                openNext();
                break;

        }

    }

    /**
     * Captured when the activity is created, so "today" in the picker and in `openNext` is the
     * creation date, not the click time.
     */
    final Calendar calendar = Calendar.getInstance();
    private void showDatePicker() {
        DatePickerPop datePickerPop = new DatePickerPop(context);
        datePickerPop.setChooseDateListener(new DatePickerPop.ChooseDateListener() {
            @Override
            public void chooseDateListener(final String msg) {
                // Today is formatted with `YY_MM_DD` and parsed back, which drops the time of day.
                // Example: picking tomorrow makes `timeNow` < `timeChoose`, so the plan is 2;
                // picking today makes them equal, so the plan is 3.
                long timeNow=  DateUtil.StringToDate(DateUtil.DateToString(calendar.getTime(),DateStyle.YY_MM_DD)).getTime();
                long timeChoose=  DateUtil.StringToDate(msg).getTime();
                LogUtils.e(timeNow+"---------------DateSet");
                LogUtils.e(timeChoose+"---------------DateSet");
                if (timeNow<timeChoose){
                    solutionType =2;
                }else{
                    solutionType =3;
                }
                userBean.treatmentPlan= solutionType;
                userBeanBenDi.treatmentPlan= solutionType;
                // The plan is set on both user beans and sent through `UserPresenter`, whose
                // callbacks here do nothing.
                userPresenter.updateUser(userBean, UserPresenter.TypeEnum.treatmentPlan);
                // The label and date request run 200 ms after the pick, through a `Handler`.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeTime(msg);
                    }
                },200);
            }
        });
        PopWindowUtils.Show(datePickerPop, context, llMuDate);

    }

    /**
     * The date chosen on this screen. `openNext` requires it unless `solutionType` is 1, where it
     * defaults to today.
     */
    String dateBendi="";
    private void changeTime(final String msg) {
        // An empty pick is ignored. When logged out, only the label, the "sugery_date" session
        // value and the local fields change. When logged in, the date is also sent with the
        // previous surgery date, and the label updates without waiting for the reply. That reply
        // reaches a success callback while `isOpenNext` is false, so it does not navigate.
        if (!TextUtils.isEmpty(msg)) {
            if (!CommonUtils.isLogined(context)) {
                tvMuDate.setText(msg);
                tempDate = msg;
                mSession.putString("sugery_date", msg);
                userBeanBenDi.surgeryDate=msg;
                dateBendi=msg;
            } else {
                tempDate = msg;
                showloadingDialog();
                presenter.updateUser(null, null, msg, userBean.surgeryDate, null);
                tvMuDate.setText(tempDate);
                tvMuDate.setTextColor(context.getResources().getColor(R.color.color_333333));
                userBeanBenDi.surgeryDate=msg;
                dateBendi=msg;
            }
        }
    }

    private void setChooseDatePicker(String msg) {
        if (!msg.equals(userBean.surgeryDate)) {

        }
    }

    private void showUpdateDateDialog(final String msg) {
        if (!TextUtils.isEmpty(userBean.surgeryDate)) {
            if (DateUtil.StringToDate(userBean.surgeryDate).getTime() > DateUtil.StringToDate(msg).getTime()) {
                DialogGiveUpPublish dialogGiveUpPublish = new DialogGiveUpPublish(context, R.style.DialogStyle);
                dialogGiveUpPublish.texts = getResources().getStringArray(R.array.update_datelow);
                dialogGiveUpPublish.setListener(new DialogGiveUpPublish.DialogLeftAndRightListener() {
                    @Override
                    public void leftListener() {
                        showloadingDialog();
                        presenter.updateUser(null, null, msg, userBean.surgeryDate, null);
                    }

                    @Override
                    public void rightListener() {

                    }
                });
                dialogGiveUpPublish.show();
            } else {
                DialogUpdateDate dialogUpdateDate = new DialogUpdateDate(context, R.style.DialogStyle);
                dialogUpdateDate.labels = getResources().getStringArray(R.array.update_datelow);
                dialogUpdateDate.labels[0] = String.format(getString(R.string.toast_updateTimeBigTip), DateUtil.StringToString(msg, DateStyle.YYYY_MM_DD, DateStyle.MM_DD_CN));
                dialogUpdateDate.setListener(new DialogUpdateDate.DialogLeftAndRightListener() {
                    @Override
                    public void leftListener() {
                        showloadingDialog();
                        presenter.updateUser(null, null, msg, userBean.surgeryDate, null);
                    }

                    @Override
                    public void rightListener() {

                    }
                });
                dialogUpdateDate.show();
            }
        } else {
            showloadingDialog();
            presenter.updateUser(null, null, msg, userBean.surgeryDate, null);
        }

    }

    /* 新选择的医院 */
    private Hospital tempHospital;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on `resultCode` rather than `requestCode`, so the two picker screens are told
        // apart by their `RESULT_` codes. Any other code, including a cancel, is ignored.
        switch (resultCode) {
            case DoctorDeaseHospitalActivity.RESULT_HOSPITAL:
                tempHospital = data.getParcelableExtra("datas");
                if (tempHospital != null) {
                    if (!CommonUtils.isLogined(context)) {

                    } else {
                        // Picking the hospital already stored does nothing. A different one is
                        // sent to the server; only its name is kept locally now, and the label
                        // refreshes on success.
                        if (userBean.hospitalId == null || (userBean.hospitalId != null && userBean.hospitalId != tempHospital.id)) {
                            showloadingDialog();
                            presenter.updateUser(null, tempHospital, null, null, null);
                            feedBeanBenDi.hospitalName=tempHospital.name;
                        }
                    }
                }
                break;
            case SelectorDiseaseActivity.RESULT_DISEASE:

                tempDesease = data.getParcelableArrayListExtra("list");
                // Causes are kept only when non-empty and the user is logged in. If local causes
                // already exist, they are replaced only when the new list differs from
                // `userBean.diseases`. Nothing is sent here; `openNext` sends `tempDesease` later.
                if (!CommonUtils.isEmpty(tempDesease) && CommonUtils.isLogined(context)) {
                    if (!CommonUtils.isEmpty(userBeanBenDi.diseases)) {
                        if (!CommonUtils.isEqualsListDisease(userBean.diseases, tempDesease)) {
                            tvMuDisease.setText(CommonUtils.getDeseaseNames(tempDesease));
                            userBeanBenDi.diseases=tempDesease;
                            feedBeanBenDi.diseases=tempDesease;

                        }
                    } else {
                        tvMuDisease.setText(CommonUtils.getDeseaseNames(tempDesease));
                        userBeanBenDi.diseases=tempDesease;
                        feedBeanBenDi.diseases=tempDesease;
                    }
                    tvMuDisease.setTextColor(context.getResources().getColor(R.color.color_333333));

                }
                break;
        }
    }


    private void showUpdatDieaseDialog(final List<Desease> diseases) {
        DialogGiveUpPublish dialogGiveUpPublish = new DialogGiveUpPublish(context, R.style.DialogStyle);
        dialogGiveUpPublish.texts = getResources().getStringArray(R.array.update_desease);
        dialogGiveUpPublish.setListener(new DialogGiveUpPublish.DialogLeftAndRightListener() {
            @Override
            public void leftListener() {
                showloadingDialog();
                presenter.updateUser(diseases.get(0), null, null, null, diseases);
            }

            @Override
            public void rightListener() {

            }
        });
        dialogGiveUpPublish.show();
    }


    @Override
    public void updateDateOrDeseaseSuccerss(FeedBean feedBean, UserBean userBean, String dateTime, String treatmentType) {
        dissMissloadingDialog();
        if (feedBean != null) {
            this.feedBean = feedBean;
            // With a positive returned hospital id and a hospital picked on this screen, the first
            // chosen cause's name is copied when its id matches the returned `diseaseId`.
            if (this.feedBean.hospitalId > 0) {

                if (tempHospital != null) {
                    if (feedBean.hospitalId == tempHospital.id) {
                        feedBean.hospitalId = tempHospital.id;
                    }
                    if (!CommonUtils.isEmpty(tempDesease)) {
                        if (feedBean.diseaseId==tempDesease.get(0).id) {
                            feedBean.diseaseName = tempDesease.get(0).name;
                            feedBeanBenDi.diseaseName=tempDesease.get(0).name;
                        }
                    }
                }

            }
            // The server's feed is persisted as JSON in the session.
            mSession.setFeedBean(GsonUtils.getInstance().toJson(feedBean));
        }
        // When no user comes back, the old `userBean` stays, and the date and plan below are
        // written into it.
        if (userBean != null) {
            mSession.setUserInfo(GsonUtils.getInstance().toJson(userBean));
            this.userBean = userBean;
        }
        if (!TextUtils.isEmpty(dateTime)) {
            mSession.putString("sugery_date", dateTime);
            this.userBean.surgeryDate = dateTime;
        }
        if (!TextUtils.isEmpty(treatmentType)) {
            mSession.putString("sugery_type", treatmentType);
            // `treatmentType` must be numeric, for example "1" gives plan 1. An empty or null
            // value sets plan 3 instead.
            this.userBean.treatmentPlan = Integer.parseInt(treatmentType);
            userBeanBenDi.treatmentPlan = Integer.parseInt(treatmentType);
        }else{
            this.userBean.treatmentPlan = 3;
            userBeanBenDi.treatmentPlan = 3;
        }
        openNextforEach();
        setDataForView(userBean);
        openNextforEach();



    }

    @Override
    public void updateDateOrDeseaseSuccerss(FeedBean feedBean, UserBean userBean, String dateTime) {
        dissMissloadingDialog();

        if (feedBean != null) {
            this.feedBean = feedBean;
            if (this.feedBean.hospitalId > 0) {

                if (tempHospital != null) {
                    if (feedBean.hospitalId == tempHospital.id) {
                        feedBean.hospitalId = tempHospital.id;
                    }
                    if (!CommonUtils.isEmpty(tempDesease)) {
                        if (feedBean.diseaseId==tempDesease.get(0).id) {
                            feedBean.diseaseName = tempDesease.get(0).name;
                            feedBeanBenDi.diseaseName=tempDesease.get(0).name;
                        }
                    }
                }

            }
            mSession.setFeedBean(GsonUtils.getInstance().toJson(feedBean));
        }
        if (userBean != null) {
            mSession.setUserInfo(GsonUtils.getInstance().toJson(userBean));
            this.userBean = userBean;
        }
        if (!TextUtils.isEmpty(dateTime)) {
            mSession.putString("sugery_date", dateTime);
            this.userBean.surgeryDate = dateTime;

        }
        setDataForView(userBean);
        openNextforEach();






    }


    public void openNextforEach() {
        // Does nothing unless `openNext` armed it. With `update` true, it returns hospital name,
        // hospital, causes and date to the caller, then finishes. Otherwise it opens
        // `MainActivity2` and finishes.
        if (isOpenNext) {
            isOpenNext = false;
            if (update) {
                Bundle bundle = new Bundle();
                bundle.putString("hospitalName", feedBean.hospitalName);
                bundle.putParcelable("hospital", tempHospital);
                bundle.putParcelableArrayList("diseaseDatas", (ArrayList<? extends Parcelable>) tempDesease);
                bundle.putString("date", tempDate);
                if (solutionType == 1) {
                    Intent intentBaoshou = new Intent(context, UpdateUseInfoActivity.class);
                    intentBaoshou.putExtras(bundle);
                    setResult(RESULT_BAOSHOU, intentBaoshou);
                    finish();


                } else {
                    // Dated plans also store `tempDate` as the session "sugery_date" before
                    // returning.
                    mSession.putString("sugery_date", tempDate);
                    Intent intentShoushu = new Intent(context, UpdateUseInfoActivity.class);
                    intentShoushu.putExtras(bundle);
                    setResult(RESULT_SHOUSHU, intentShoushu);
                    finish();
                }
            } else {
                openActivity(MainActivity2.class);
                finish();
            }
        }

    }

    @Override
    public void onErrorUpdateUser(UserPresenter.TypeEnum enums) {

    }

    @Override
    public void onSuccessUpdateUser(UserPresenter.TypeEnum enums, UserBean r) {

    }

    @Override
    public void updateDateOrDeseaseFailed() {
        dissMissloadingDialog();

    }


    @Override
    public void showServerError(AppApi.Action action) {
        // Network, server, timeout, token and multi-client errors are handed to the base class
        // handlers.
        super.detialErrorServer();

    }

    @Override
    public void showIntenetError(AppApi.Action action) {
        super.deitalErrorNet();

    }

    @Override
    public void showTimeOutError(AppApi.Action action) {
        super.deitalErrorTimeOut();
    }

    @Override
    public void ondetialErrorToken(Object msg) {
        super.detialErrorToken(msg);

    }

    @Override
    public void ondetialErrorForbidden() {

    }

    @Override
    public void ondetialErrorMoreClient(AppApi.Action action) {
        super.detialErrorMoreClient(action);

    }

    @Override
    public void onsaveNewToken(String token) {
        super.saveNewToken(token);
    }



    private void openNext() {
        // Read before any writes and put back unchanged below, so the session "sugery_date" keeps
        // its earlier value rather than `dateBendi`.
        String timeBendi=mSession.getString("sugery_date","");
        if (feedBeanBenDi==null){
            ShowMessage.showToast(context,"请选择医院");
            return;
        }

        // Checks run in order: hospital name, then first cause name, then date, and each failure
        // shows a toast and returns. Example: plan 2 with a hospital and causes chosen but no date
        // shows the date prompt.
        if (feedBeanBenDi!=null&&!TextUtils.isEmpty(feedBeanBenDi.hospitalName)){
                if (feedBeanBenDi!=null&&!CommonUtils.isEmpty(feedBeanBenDi.diseases)&&!TextUtils.isEmpty(feedBeanBenDi.diseases.get(0).name)){
                    if (TextUtils.isEmpty(dateBendi)&&solutionType!=1) {
                        ShowMessage.showToast(context,"请选择手术时间");
                        return;
                    }

                    if (TextUtils.isEmpty(dateBendi)&&solutionType==1){
                        dateBendi=  DateUtil.DateToString(calendar.getTime(),DateStyle.YYYY_MM_DD);

                    }

                    // Stores the version name, the feed, the plan-1 date and the plan type before
                    // any request is made.
                    mSession.putString("GUIDE_VERSIONNAME", mSession.getVersionName());
                    mSession.setFeedBean(GsonUtils.getInstance().toJson(feedBean));
                    if (solutionType==1){
                        mSession.putString("sugery_baoshou_date",dateBendi);
                    }
                    mSession.putString("sugery_date",timeBendi);
                    mSession.putInt("sugery_type", solutionType);
                    // For plans 1 to 3, navigation waits for the presenter's success callback. On
                    // failure only the dialog closes, and `isOpenNext` stays set for the next
                    // successful update. Any other plan value goes straight to `MainActivity2`.
                    if (solutionType==1||solutionType==2||solutionType==3){
                        isOpenNext = true;
                        showloadingDialog();
                        presenter.updateUser(tempDesease.get(0), null, null, null, tempDesease);
                    }else {
                        openActivity(MainActivity2.class);
                        finish();
                    }


                }else {
                    if (solutionType==1){
                        ShowMessage.showToast(context,"请选择损伤原因");

                    }else {
                        ShowMessage.showToast(context,"请选择手术原因");

                    }
                }
            }

        else {
            ShowMessage.showToast(context,"请选择医院");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters are cancelled after the base teardown.
        presenter.cancel();
        userPresenter.cancel();

    }

    @Override
    public int getLayout() {
        // The layout id handed to `BaseMvpButterActivity`.
        return R.layout.activity_data_set_login;
    }
}
