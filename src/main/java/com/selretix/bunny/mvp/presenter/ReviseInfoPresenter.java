/*
 * Edits the user's recovery information and clears angle data. updateUser builds a map of only the
 * values given, serializes it with Gson and sends it. On success the returned user is turned into
 * a FeedBean with hospital and disease names taken from the local cache, and passed to the view.
 * Both public operations store their arguments in fields so handleAction can repeat them after a
 * token refresh. Any error, for any action, reports a failed update to the view.
 */
package com.selretix.bunny.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selretix.bunny.bean.Desease;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.Hospital;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi.Action;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.core.LocalCacheManager;
import com.selretix.bunny.mvp.view.BaseView;
import com.selretix.bunny.mvp.view.ReviseInfoView;
import com.selretix.bunny.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

public class ReviseInfoPresenter extends BasePresenter {

    private  ReviseInfoView  reviseInfoView;
    LocalCacheManager cacheManager=null;
    private String date;
    private int angleIndex;
    private Desease disease;
    private Hospital hospital;
    private String surgeryDate;

    private String note;
    private String treatmentPlan;
    private Gson gson;
    private List<Desease> diseases;
    private String lastSurgeryDate;

    public  ReviseInfoPresenter(BaseView iView , Context context){

        this.reviseInfoView= (ReviseInfoView) iView;
        this._iView = iView;
        this.mContext = context;
        // Provides the hospital and disease name lookups used when building the FeedBean on
        // success.
        cacheManager = new LocalCacheManager(context);
        gson = new GsonBuilder().create();
    }

    @Override
    protected void handleAction(Action action) {
        switch(action){
            case DELETEANGLEDATA:
            case DELETEANGLEDATA_LOGIN:
                deleteAngleData(date, angleIndex, disease, hospital, surgeryDate);
                break;
            case USER_UPDATE:
                updateUser(disease, hospital, surgeryDate, lastSurgeryDate, diseases);
                break;
        }

    }

    /**
     * 删除  角度池
     * @param date
     * @param angleIndex
     */
    public void deleteAngleData(String date, int angleIndex, Desease disease, Hospital hospital,String surgeryDate){

        //删除角度池的角度反馈数据
        if (CommonUtils.isLogined(mContext)){
            // Logged-in users delete by account without a date; guests delete for the given date.
            AppApi2.deleteAngleDataLogin(mContext, this, presenterTag);
        }else{
            AppApi2.deleteAngleData(mContext, date , this, presenterTag);
        }


        // These are stored after the request is sent; the request itself does not use them, they
        // only serve a replay.
        this.angleIndex = angleIndex;
        this.disease = disease;
        this.hospital = hospital;
        this.surgeryDate = surgeryDate;

    }

    @Override
    public void onSuccess(Action action, Object data) {
        super.onSuccess(action, data);
        switch (action) {
            case USER_UPDATE:
                // 保存到本地的康复资料更新修订后的数据
                UserBean user = (UserBean) data;
                FeedBean feed = new FeedBean();
                feed.diseaseId = user.diseaseId;
                // Hospital fields stay unset when the user has no hospitalId; an id of 0 gets a
                // fixed name instead of a cache lookup.
                if(user.hospitalId!=null) {
                    feed.hospitalId = user.hospitalId;

                    if (user.hospitalId==0){
                        feed.hospitalName = "未收录医院";

                    }else{
                        feed.hospitalName = cacheManager.localCache.getHospitalName(user.hospitalId);
                    }
                }
                feed.diseaseName = cacheManager.localCache.getDiseaseName(user.diseaseId);
                feed.diseases = user.diseases;
                final String date = user.surgeryDate;
                // String concatenation turns a null treatmentPlan into the text "null".
                treatmentPlan=user.treatmentPlan+"";

                //返回成功，根据表现更新页面
                reviseInfoView.updateDateOrDeseaseSuccerss(feed,user,date);

                break;
            case DELETEANGLEDATA:// 删除角度池成功
            case DELETEANGLEDATA_LOGIN:

                // A successful delete produces no view callback.
                break;

        }
    }

    @Override
    public void onError(Action action, Object data) {
        super.onError(action, data);
        // Called for every error action, including token and network errors already handled by the
        // base class.
        reviseInfoView.updateDateOrDeseaseFailed();//更新出现异常
    }

    /**
     * 修改康复信息
     * @param disease
     * @param hosptial
     * @param surgeryDate
     * @param lastSurgeryDate
     * @param diseases
     */
    public  void  updateUser(Desease disease,Hospital hosptial,String surgeryDate,String lastSurgeryDate,List<Desease> diseases){

        this.disease = disease;
        this.hospital = hosptial;
        this.surgeryDate = surgeryDate;
        this.lastSurgeryDate = lastSurgeryDate;
        this.diseases = diseases;


        // Values are Object so the disease list can be nested as a JSON array while ids and dates
        // go in as strings. Example: disease id 7 with no hospital, dates or disease list gives
        // {"diseaseId":"7"}.
        HashMap<String,Object> map = new HashMap<>();


        if (disease!=null){
            map.put("diseaseId",""+disease.id);
        }
        if (hosptial!=null) {
            map.put("hospitalId", "" + hosptial.id);
        }
        if (!TextUtils.isEmpty(surgeryDate)){
            map.put("surgeryDate", "" + surgeryDate);
        }
        if (!TextUtils.isEmpty(lastSurgeryDate)){
            map.put("oldSurgeryDate", "" + lastSurgeryDate);
        }
        if (diseases!=null && !diseases.isEmpty()){
            map.put("diseases", diseases);
        }

        String json = gson.toJson(map);
        AppApi.updateUserProfile(mContext,json ,this,this.presenterTag);
    }
    /**
     * 取消网络请求 释放资源
     */
    @Override
    public void cancel(){
        super.cancel();

    }

}
