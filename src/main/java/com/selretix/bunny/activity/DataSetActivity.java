/*
 * Lets a user pick a hospital, a set of diseases and, for surgery plans, a surgery date, then
 * saves the choices to the session and opens MainActivity2. Picks come back through
 * onActivityResult into setResultView, which fills the shared feedBean and the temp fields; the
 * date picker writes tempDate and reclassifies solutionType by comparing the chosen day with
 * today. The first onStart creates cacheManager and runs preLoad, which reads cached diseases and
 * hospitals off the main thread and requests server updates; replies arrive in onSuccess and are
 * merged into cacheManager. onCreate binds views before setViews and getIntentData write to them.
 */
package com.selretix.bunny.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selretix.api.utils.DateStyle;
import com.selretix.api.utils.DateUtil;
import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.Desease;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.Hospital;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.bean.WriteInvitationCodeBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.core.LocalCacheManager;
import com.selretix.bunny.dialog.DialogGiveUpPublishInvite;
import com.selretix.bunny.dialog.DialogProgress;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.PopWindowUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.DatePickerPop;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 数据设置页面
 */
public class DataSetActivity extends BaseActivity {

	/**
	 * 关联医院
	 */
	@BindView(R.id.tv_mu_hospital)
	TextView tvMuHospital;
	/**
	 * 医院线性布局
	 */
	@BindView(R.id.ll_mu_hospital)
	LinearLayout llMuHospital;
	/**
	 * 手术疾病
	 */
	@BindView(R.id.tv_mu_disease)
	TextView tvMuDisease;
	/**
	 * 疾病线性布局
	 */
	@BindView(R.id.ll_mu_disease)
	LinearLayout llMuDisease;
	/**
	 * 手术日期
	 */
	@BindView(R.id.tv_mu_date)
	TextView tvMuDate;
	/**
	 * 手术时间线性布局
	 */
	@BindView(R.id.ll_mu_date)
	LinearLayout llMuDate;
	/**
	 * 确定
	 */
	@BindView(R.id.tv_sure)
	TextView tvSure;
	/**
	 * 老用户登录
	 */
	@BindView(R.id.data_set_oldlogin)
	TextView dataSetOldlogin;
	/**
	 * 时间view
	 */
	@BindView(R.id.view_time)
	View viewTime;

	/**
	 * Created in onCreate; the WRITE_INVITATION_CODE branch of onSuccess dismisses it when
	 * showing.
	 */
	protected DialogProgress dialogProgress;
	/**
	 * Created in the first onStart; preLoad and onSuccess read and merge its localCache lists.
	 */
	LocalCacheManager cacheManager;
	/**
	 * 方案类型：1 损伤（无手术日期），2 手术日期在今天之后，3 手术日期不晚于今天
	 */
	public int solutionType;


	//判断用户是否已经点了两次
	List<Long> times = new ArrayList<Long>();

	/**
	 * 用户信息
	 */
	private UserBean userBean;

	private boolean isExit = false;
	/**
	 * Only message code 1 has an effect: it resets isExit to false.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				isExit = false;
			}
		}
	};


	/**
	 * Current hospital and disease selection. setViews loads it from stored preferences,
	 * getIntentData then clears it during onCreate, setResultView creates it on the first pick,
	 * and openNext requires it before leaving the page.
	 */
	private FeedBean feedBean;

	/**
	 * Last sync time as text in seconds, read in onStart before preLoad; when empty, update
	 * requests send "1" instead.
	 */
	private String time;

	private DialogGiveUpPublishInvite dialogGiveUpPublish;


	/**
	 * Latest picks on this page: openNext and updateUser fall back to tempDate, and onSuccess
	 * prefers tempHospital and the first entry of tempDesease for names when the returned ids
	 * match.
	 */
	private String tempDate;
	private Hospital tempHospital;
	private List<Desease> tempDesease;


    /**
     * Makes onStart create the cache manager and preload only once, not on every return from a
     * selection screen.
     */
    private boolean isFirstPre=true;
    private Boolean isNew =false;

    private boolean isActive = false;

    /**
     * Captured when the activity is created, so "today" in openNext and the date picker means that
     * moment, not the time of the click.
     */
    final Calendar calendar = Calendar.getInstance();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_set);
		// Views must be bound before setViews and getIntentData write to them below.
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		initDialogProgress();
		dialogProgress = new DialogProgress(context);

		setViews();
		getIntentData();

		// For two listed manufacturers, on any SDK level other than 23, the disease label gets
		// 10dp left and 12dp top padding.
		if (("vivo".equals(mSession.getManufacturer())
				|| "smartisan".equals(mSession.getManufacturer()))
				&& mSession.getSdkVersion()!=23) {//6.0版本
			tvMuDisease.setPadding(DensityUtil.dpToPx(context, 10),
					DensityUtil.dpToPx(context, 12), 0, 0);
		}
	}

	/**
	 * Reads the plan type from the "jump_from" extra and sets the placeholders: type 1 hides the
	 * date row and its divider, types 2 and 3 show them with a grey date prompt. Any other value,
	 * including 0 when there are no extras, leaves the rows as setViews left them.
	 */
	private void getIntentData() {

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			solutionType = bundle.getInt("jump_from");

			isNew=bundle.getBoolean("isNew");

		}

		// Discards the selection that setViews just loaded, so later steps work only from choices
		// made on this page.
		feedBean = null;
		if (solutionType == 1) {
			llMuDate.setVisibility(View.INVISIBLE);
			viewTime.setVisibility(View.INVISIBLE);
			tvMuHospital.setText("请选择医院");
			tvMuDisease.setText("请选择损伤原因");
		}

		if (solutionType == 2 || solutionType == 3) {
			llMuDate.setVisibility(View.VISIBLE);
			viewTime.setVisibility(View.VISIBLE);
			tvMuHospital.setText("请选择医院");
			tvMuDisease.setText("请选择手术原因");
			tvMuDate.setText("请选择手术日期");
			tvMuDate.setTextColor(context.getResources().getColor(R.color.color_999999));
		}
	}

	/**
	 * Restores the screen from stored state: hospital and disease names from the saved FeedBean in
	 * dark text, or grey when a name is missing, and the date from "sugery_date". It also runs
	 * again after a USER_UPDATE reply, which reloads feedBean.
	 */
	@Override
	public void setViews() {
		super.setViews();
		String manufacturer = mSession.getManufacturer();
		// Only a manufacturer string containing one of two names gets a fixed row height from
		// resources, an 80dp top margin and side padding on the hospital row.
		if (!TextUtils.isEmpty(mSession.getManufacturer()) && (manufacturer.contains("OPPO") || manufacturer.contains("HUAWEI"))) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.data_set_height));
			params.topMargin = DensityUtil.dpToPx(context, 80);
			llMuHospital.setLayoutParams(params);
			int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.data_width_padding);
			llMuHospital.setPadding(dimensionPixelOffset, 0, dimensionPixelOffset, 0);
		}
		feedBean = SpUtils.getFeedBean(context, GsonUtils.getInstance());
		if (feedBean != null) {
			if (!TextUtils.isEmpty(feedBean.hospitalName)) {
				tvMuHospital.setText(feedBean.hospitalName);
				tvMuHospital.setTextColor(context.getResources().getColor(R.color.color_333333));
			}else {
				tvMuHospital.setTextColor(context.getResources().getColor(R.color.color_999999));
			}

			// A non-empty diseases list wins over the single diseaseName; its names are joined by
			// CommonUtils.getDeseaseNames.
			if (CommonUtils.isEmpty(feedBean.diseases)) {
				if (!TextUtils.isEmpty(feedBean.diseaseName)) {
					tvMuDisease.setText(feedBean.diseaseName);
					tvMuDisease.setTextColor(context.getResources().getColor(R.color.color_333333));
				}else {
					tvMuDisease.setTextColor(context.getResources().getColor(R.color.color_999999));
				}
			} else {
				tvMuDisease.setText(CommonUtils.getDeseaseNames(feedBean.diseases));
				tvMuDisease.setTextColor(context.getResources().getColor(R.color.color_333333));
			}


		}

        String string = mSession.getString("sugery_date", "");
		LogUtils.e(string + "---------------");
		if (!TextUtils.isEmpty(string)) {
			// The stored year-month-day text is parsed and reformatted in the Chinese date style
			// for display.
			tvMuDate.setText(DateUtil.DateToString(
					DateUtil.StringToDate(string, DateStyle.YYYY_MM_DD),
					DateStyle.YYYY_MM_DD_CN));
			tvMuDate.setTextColor(context.getResources().getColor(R.color.color_333333));
		}else {
			tvMuDate.setTextColor(context.getResources().getColor(R.color.color_999999));
            // With no stored date, isNew is switched off.
            isNew=false;
		}
	}


	@Override
	public void setTv_next() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Handles server replies by action. The four list actions merge the reply into the matching
	 * localCache list asynchronously; USER_UPDATE rebuilds a FeedBean from the returned user,
	 * stores user, date and FeedBean in the session and redraws through setViews.
	 */
	@Override
	public void onSuccess(AppApi.Action action, Object o) {
		super.onSuccess(action, o);

		switch (action) {
			case UPDATE_LABLE:
				List labels = (List) o;

				cacheManager.mergeAndCacheAsync(
						context,
						cacheManager.localCache.labels,
						labels,
						action, this);
				break;
			case UPDATE_DISEAES:

				List<Desease> data = (List<Desease>) o;

				cacheManager.mergeAndCacheAsync(
						context,
						cacheManager.localCache.diseases,
						data,
						action, this);
				break;
			case UPDATE_HOSPITALS:
				List<Hospital> hospitals = (List<Hospital>) o;

				cacheManager.mergeAndCacheAsync(
						context,
						cacheManager.localCache.hospitals,
						hospitals,
						action, this);
				break;
			case UPDATE_THEAPISTS:
				List therapists = (List) o;

				cacheManager.mergeAndCacheAsync(
						context,
						cacheManager.localCache.therapists,
						therapists,
						action, this);
				break;
			case USER_UPDATE:
				UserBean bean = (UserBean) o;

				FeedBean feedBean = new FeedBean();
				feedBean.diseaseId = bean.diseaseId;
				if (bean.hospitalId != null) {
					feedBean.hospitalId = bean.hospitalId;
					// Hospital id 0 gets a fixed "unlisted hospital" name instead of a lookup.
					if (bean.hospitalId==0){
                        feedBean.hospitalName="未收录医院";
					}else {
						// The hospital picked on this page supplies the name when its id matches;
						// otherwise the name comes from the cache.
						if (tempHospital!=null) {
							if (tempHospital.id==feedBean.hospitalId) {
								feedBean.hospitalName=tempHospital.name;
							}
						}
						if (TextUtils.isEmpty(feedBean.hospitalName)) {
							feedBean.hospitalName = cacheManager.localCache.getHospitalName(bean.hospitalId);
						}
					}
				}

				// Only the first picked disease is compared with the returned diseaseId before
				// falling back to the cache.
				if (!CommonUtils.isEmpty(tempDesease)) {
					if (feedBean.diseaseId==tempDesease.get(0).id) {
						feedBean.diseaseName=tempDesease.get(0).name;
					}
				}
				if (TextUtils.isEmpty(feedBean.diseaseName)) {
					feedBean.diseaseName = cacheManager.localCache.getDiseaseName(bean.diseaseId);
				}
				feedBean.diseases = bean.diseases;
				String surgeryDate = bean.surgeryDate;
				mSession.setUserInfo((GsonUtils.getInstance().toJson(bean)));
				mSession.putString("sugery_date", surgeryDate);
				mSession.setFeedBean((GsonUtils.getInstance().toJson(feedBean)));
				setViews();
				break;
			case DELETEANGLEDATA_LOGIN:
				openActivity(MainActivity2.class);
				finish();
				break;
			case WRITE_INVITATION_CODE:
				if (o != null
						&& o instanceof WriteInvitationCodeBean) {
					WriteInvitationCodeBean writeInvitationCodeBean = (WriteInvitationCodeBean) o;
					// Flag 1 means the code was accepted: the dialog is cancelled and the page
					// finishes; any other flag keeps the page open and asks for a valid code.
					if (writeInvitationCodeBean.getFlag() == 1) {
						dialogGiveUpPublish.cancel();
						ShowMessage.showToast(context, "已提交");
						finish();
						if (dialogProgress.isShowing()) {
							dialogProgress.dismiss();
						}
					} else {
						if (dialogProgress.isShowing()) {
							dialogProgress.dismiss();
						}
						ShowMessage.showToast(context, "请填写正确的邀请码");
					}

				}
				break;
		}
	}

	/**
	 * For USER_UPDATE it calls updateUser with the stored surgery date; for DELETEANGLEDATA_LOGIN
	 * it calls AppApi2.deleteAngleDataLogin. Other actions are ignored.
	 */
	@Override
	protected void deialForidenPermission(AppApi.Action action) {
		switch (action) {
			case USER_UPDATE:
				updateUser(mSession.getString("sugery_date", ""));
				break;
			case DELETEANGLEDATA_LOGIN:
				AppApi2.deleteAngleDataLogin(context, this, request_tag);
				break;
		}
	}

	@Override
	public void setIcBack() {
		finish();
	}

	@Override
	@OnClick({R.id.iv_solution_back, R.id.ll_mu_hospital, R.id.ll_mu_disease,
			R.id.ll_mu_date, R.id.data_set_oldlogin, R.id.tv_sure})
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		switch (view.getId()) {
			case R.id.iv_solution_back:
				finish();
				break;

			case R.id.ll_mu_hospital:
				bundle.putInt("type",1);
				openActivityFoResult(DoctorDeaseHospitalActivity.class, bundle);
				break;

			case R.id.ll_mu_disease:
				// 选择手术疾病
				if (feedBean!=null) {
					if (!CommonUtils.isEmpty((feedBean.diseases))) {
						bundle.putParcelableArrayList("datas", (ArrayList<? extends Parcelable>) feedBean.diseases);
					}else {
						bundle.putParcelableArrayList("datas", new ArrayList<Desease>());
					}
				}else {
					bundle.putParcelableArrayList("datas", new ArrayList<Desease>());
				}
				// Plan 1 is passed as 1 and both surgery plans as 2; any other value passes no
				// plan code.
				if (solutionType == 1) {
					bundle.putInt("solutionType", 1);
				}
				if (solutionType == 2 || solutionType == 3) {
					bundle.putInt("solutionType", 2);
				}
				bundle.putBoolean("isForced", true);
				openActivityFoResult(SelectorDiseaseActivity.class, bundle);
				break;

			case R.id.ll_mu_date:
				// 选择手术时间
				showDatePicker();
				break;

			case R.id.tv_sure:
				MobclickAgentValue.sendEvent(context, "guide_check");
				openNext();

				break;
			case R.id.data_set_oldlogin:
				MobclickAgentValue.sendEvent(context, "guide_login");
				Bundle bundle1 = new Bundle();
				bundle1.putInt("from_where", 1101);
				openActivity(LoginActivity.class, bundle1);

				break;
		}
	}

	/**
	 * Checks hospital, then diseases, then date; each failure shows one toast and stays on the
	 * page. On success it saves the selection and date to the session and opens MainActivity2.
	 */
	private void openNext() {

		String string = tempDate;
		if (feedBean == null) {
			ShowMessage.showToast(context, "请选择医院");
			return;

		}

		// Passing needs a hospital name, then both a diseaseName and a non-empty diseases list; a
		// missing disease part shows the injury or surgery prompt by plan.
		if (feedBean != null && !TextUtils.isEmpty(feedBean.hospitalName)) {
			if (feedBean != null && !TextUtils.isEmpty(feedBean.diseaseName)
					&& !CommonUtils.isEmpty(feedBean.diseases)) {
				if (TextUtils.isEmpty(string) &&!(solutionType == 1)) {
					ShowMessage.showToast(context, "请选择手术时间");
					return;
				}
				// Injury plans need no date: today's date from calendar, in year-month-day form,
				// is saved instead.
				if (TextUtils.isEmpty(string) &&solutionType == 1) {
					string= DateUtil.DateToString(calendar.getTime(),DateStyle.YYYY_MM_DD);
				}
				mSession.putString("GUIDE_VERSIONNAME", mSession.getVersionName());

				mSession.setFeedBean((GsonUtils.getInstance().toJson(feedBean)));
				LogUtils.e(string + "---------------DataSet");
				// The same date goes under both date keys, and the plan type is stored as an int
				// under "sugery_type".
				mSession.putString("sugery_baoshou_date", string);
				mSession.putString("sugery_date", string);
				mSession.putInt("sugery_type", solutionType);
				openActivity(MainActivity2.class);
				finish();
				return;
			}

			if (solutionType == 1) {
				ShowMessage.showToast(context, "请选择损伤原因");
			} else {
				ShowMessage.showToast(context, "请选择手术原因");
			}

			return;
		}
		ShowMessage.showToast(context, "请选择医院");

	}

	/**
	 * 弹出填写邀请码的弹窗
	 */
	private void popupInviate() {
		// Shows a non-cancelable invitation-code dialog; the right button sends the entered code
		// with userBean.id, and the reply is handled under WRITE_INVITATION_CODE in onSuccess.
		dialogGiveUpPublish = new DialogGiveUpPublishInvite(context,
				R.style.DialogStyle);
		dialogGiveUpPublish.texts = getResources().getStringArray(R.array.invite_code);
		dialogGiveUpPublish
				.setListener(new DialogGiveUpPublishInvite.DialogLeftAndRightListener() {
					@Override
					public void rightListener() {
						showloadingDialog();
						EditText editText=dialogGiveUpPublish.getInviteCodeView();
						if (!TextUtils.isEmpty(editText.getText()+"")) {
							String string =editText.getText()+"";
							// userBean is only loaded in updateUser, so it must have been set
							// before this button sends the code.
							AppApi2.writeInvitationCode(context,  string, userBean.id+"", DataSetActivity.this, request_tag);
							MobclickAgentValue.sendEvent(context, "invitation_code_ok");
						}else {
							ShowMessage.showToast(context, "请填写正确的邀请码");
						}
					}

					@Override
					public void leftListener() {
						MobclickAgentValue.sendEvent(context, "invitation_code_cancle");
					}
				});
		dialogGiveUpPublish.setCancelable(false);
		dialogGiveUpPublish.show();

	}


	/**
	 * Collects only the profile fields that differ from the stored user and sends them as one JSON
	 * map; nothing is sent when no field differs.
	 */
	private void updateUser(String sugeryDate) {
		Gson gson = GsonUtils.getInstance();
		userBean = SpUtils.getUserBean(context, gson);
		String string = sugeryDate;
		// An empty argument falls back to the date picked on this page.
		if (TextUtils.isEmpty(sugeryDate)) {
			string = tempDate;
		}

		HashMap<String, Object> map = new HashMap<String, Object>();
		if (feedBean != null && !CommonUtils.isEmpty(feedBean.diseases)) {
			// Only the first picked disease is compared with the stored diseaseId, while the full
			// list is sent under "diseases" below.
			if (userBean.diseaseId!=feedBean.diseases.get(0).id) {
				map.put("diseaseId", feedBean.diseases.get(0).id+"");
			}

		}
		if (feedBean != null
				&& (userBean.hospitalId == null || (userBean.hospitalId != null && userBean.hospitalId != feedBean.hospitalId))) {
			map.put("hospitalId", feedBean.hospitalId + "");
		}

		if (!TextUtils.isEmpty(string) && !string.equals(userBean.surgeryDate)) {
			map.put("surgeryDate", string);
		}


		if (feedBean != null
				&& !CommonUtils.isEmpty(feedBean.diseases)) {
			map.put("diseases", feedBean.diseases);
		}

		// The stored plan is read as text and sent only when it differs; e.g. "2" against
		// treatmentPlan 3 sets treatmentPlan to 2 and sends "2". Integer.parseInt throws on text
		// that is not a number.
		if (!TextUtils.isEmpty(mSession.getString("sugery_type", ""))
				&& !mSession.getString("sugery_type", "").equals(userBean.treatmentPlan+"")) {

			userBean.treatmentPlan = Integer.parseInt(mSession.getString("sugery_type", ""));
			map.put("treatmentPlan", userBean.treatmentPlan + "");
		}

		if (map.size() > 0) {
			String dataString = gson.toJson(map);
			AppApi.updateUserProfile(context, dataString, this,
					request_tag);
		}
    }


	/**
	 * Shows a date picker anchored on the hospital row; a non-empty pick updates the label,
	 * tempDate and "sugery_date", then sets solutionType.
	 */
	private void showDatePicker() {

		DatePickerPop datePickerPop = new DatePickerPop(
				context);
		datePickerPop.setChooseDateListener(new DatePickerPop.ChooseDateListener() {

			@Override
			public void chooseDateListener(String date) {
				if (!TextUtils.isEmpty(date)) {
					// Both branches do the same work, so login state does not change the outcome.
					if (CommonUtils.isLogined(context)) {
						tvMuDate.setText(date);
						tvMuDate.setTextColor(context.getResources().getColor(R.color.color_333333));
						tempDate = date;
						mSession.putString("sugery_date", date);

					}else {
						tvMuDate.setText(date);
						tvMuDate.setTextColor(context.getResources().getColor(R.color.color_333333));
						tempDate = date;
						mSession.putString("sugery_date", date);
					}

					// d1 is today with the time of day dropped by formatting to a date-only string
					// and parsing back; a pick after today gives plan 2, so tomorrow gives 2 while
					// today or yesterday gives 3.
					long d1 = DateUtil.StringToDate(DateUtil.DateToString( calendar.getTime(),DateStyle.YY_MM_DD)).getTime();
					long d2 = DateUtil.StringToDate(date).getTime();
					LogUtils.e(d1 + "---------------DateSet");
					LogUtils.e(d2 + "---------------DateSet");
					if (d1 < d2) {

						solutionType=2;
					}else {

						solutionType=3;

					}

				}
			}
		});
		PopWindowUtils.Show(datePickerPop, context,
				llMuHospital);
	}



	/**
	 * 处理选择医院和疾病后的返回结果
	 *
	 * @param resultCode
	 * @param data
	 */
	private void setResultView(   int resultCode, Intent data) {
		// Created on first use so a pick can be stored even after getIntentData cleared the
		// selection.
		if (feedBean==null) {
			feedBean=new FeedBean();
		}
		// The result code alone picks the branch; any other code leaves the labels unchanged.
		switch (resultCode) {
			case DoctorDeaseHospitalActivity.RESULT_HOSPITAL:
				tempHospital = data.getParcelableExtra("datas");
				if (tempHospital != null) {
					tvMuHospital.setText(tempHospital.name);
					tvMuHospital.setTextColor(context.getResources().getColor(R.color.color_333333));
					feedBean.hospitalId = tempHospital.id;
					feedBean.hospitalName = tempHospital.name;
				}
				break;
			case SelectorDiseaseActivity.RESULT_DISEASE:
				// tempDesease is replaced even when the list turns out equal to the current one
				// below.
				tempDesease = data
						.getParcelableArrayListExtra("list");
				if (!CommonUtils.isEmpty(tempDesease)) {
					// Only a list that differs from the current diseases updates the label and
					// feedBean, with the first disease becoming diseaseId and diseaseName.
					if (!(CommonUtils.isEqualsListDisease(tempDesease,  feedBean.diseases))) {
						tvMuDisease.setText(CommonUtils
								.getDeseaseNames(tempDesease));
						tvMuDisease.setTextColor(context.getResources().getColor(R.color.color_333333));
						feedBean.diseaseId = tempDesease.get(0).id;
						feedBean.diseaseName = tempDesease.get(0).name;
						feedBean.diseases=tempDesease;
					}

				}

				break;


		}

	}

	@Override
	public void onActivityResult(   int requestCode, int resultCode, Intent data) {
		// requestCode is not checked; setResultView tells hospital and disease replies apart by
		// resultCode.
		setResultView(resultCode, data);
	}

	/** 点击两次事件 */
	public void click2(View view) {
		// Two calls within 500 ms post "backTop" on EventBus. E.g. calls at 1000 and 1300 ms
		// differ by 300, so the list is cleared and the event posted; at 1000 and 1600 the older
		// time is dropped and 1600 waits for the next call.
		times.add(	 SystemClock.uptimeMillis());
		if (times.size() == 2) {
			if (times.get(times.size() - 1) - times.get(0) < 500) {
				times.clear();
				EventBus.getDefault().post("backTop");
			} else {
				times.remove(0);
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the page; returning true for every key keeps all key events from the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}

	@Override
	protected void deialOnServerError(AppApi.Action action) {

	}

	@Override
	protected void deialOnIntentError(AppApi.Action action) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isFirstPre){
			cacheManager = new LocalCacheManager(context);

			time = mSession.getString("local_data_time", "");
			preLoad();
			isFirstPre=false;
			// A "type" extra of 1 shows the new_once toast, once, because it sits inside the
			// first-start guard.
			if (getIntent().getExtras()!=null&&getIntent().getExtras().getInt("type")==1){
                ShowMessage.showToast(context,getString(R.string.new_once));
            }
		}
	}

	/**
	 * Reads cached diseases and hospitals on an io thread, then on the main thread stores them in
	 * localCache and requests updates since the last sync time; "1" is sent when the cache is
	 * empty or no time is stored. Addresses load through cacheManager directly.
	 */
	public void preLoad() {
		Subscriber<List<Desease>> diseasesSubscriber = new Subscriber<List<Desease>>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(List<Desease> data) {
				syncDiseases(data);
			}

			public void syncDiseases(List<Desease> data) {
				// Only the disease path records a new sync time, as whole seconds in text: e.g.
				// 1234567 ms becomes "1234".
				if (data == null) {
					AppApi.updateDiseases(context, "1",
							solutionType + "", DataSetActivity.this, request_tag);
					mSession.putString("local_data_time", System
							.currentTimeMillis() / 1000 + "");
				} else {
					cacheManager.localCache.diseases = data;
					if (!TextUtils.isEmpty(time)) {
						AppApi.updateDiseases(context, time,
								solutionType + "", DataSetActivity.this, request_tag);

					} else {
						AppApi.updateDiseases(context, "1",
								solutionType + "", DataSetActivity.this, request_tag);
					}
					mSession.putString("local_data_time", System
							.currentTimeMillis() / 1000 + "");
				}
			}
		};
		Observable.create(new Observable.OnSubscribe<List<Desease>>() {
			@Override
			public void call(Subscriber<? super List<Desease>> subscriber) {
				loadDiseasesFromCache(subscriber);
			}

			public void loadDiseasesFromCache(Subscriber<? super List<Desease>> subscriber) {
				List<Desease> diseases = cacheManager.loadList(
						AppApi.actionPaths.get(AppApi.Action.UPDATE_DISEAES), new Desease());
				// One list is emitted and delivered on the main thread; onCompleted is never
				// signalled.
				subscriber.onNext(diseases);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
				diseasesSubscriber);

		Subscriber<List<Hospital>> hospitalsSubscriber = new Subscriber<List<Hospital>>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(List<Hospital> data) {
				syncHospitals(data);
			}

			public void syncHospitals(List<Hospital> data) {
				if (data == null) {
					AppApi.updateHospitals(context, "1", DataSetActivity.this, request_tag);
				} else {
					cacheManager.localCache.hospitals = data;

					if (!TextUtils.isEmpty(time)) {
						AppApi.updateHospitals(context, time, DataSetActivity.this, request_tag);
					} else {
						AppApi.updateHospitals(context, "1", DataSetActivity.this, request_tag);
					}
				}
			}
		};
		Observable.create(new Observable.OnSubscribe<List<Hospital>>() {
			@Override
			public void call(Subscriber<? super List<Hospital>> subscriber) {
				loadHospitalsFromCache(subscriber);
			}

			public void loadHospitalsFromCache(Subscriber<? super List<Hospital>> subscriber) {
				List<Hospital> hospitals = cacheManager.loadList(
						AppApi.actionPaths.get(AppApi.Action.UPDATE_HOSPITALS), new Hospital());
				subscriber.onNext(hospitals);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
				hospitalsSubscriber);


		cacheManager.loadAddressesAsync(this);

	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
		// Unregistered here to balance the register in onCreate.
		EventBus.getDefault().unregister(this);
    }

    /**
     * Receives EventBus string events on the main thread: "login" closes the page,
     * "user_new_invite" sets isActive.
     */
    public void onEventMainThread(String loginSucess){
        if("login".equals(loginSucess)){//登录成功后关闭页面
           finish();
        }
        if("user_new_invite".equals(loginSucess)){
           isActive=true;
        }
    }
}
