/*
 * One search screen serves three pickers chosen by the type extra. loadData takes the list from
 * the LocalLbleAndInfoCache singleton, or requests it and lets onSuccess store it there and build
 * the adapter. afterTextChanged filters that list with LocalCacheManager.findMatches. A tapped row
 * is returned to the caller under the "datas" extra, with a result code that depends on type. For
 * doctors loaded by request, onSuccess requests hospitals next and binds them onto the doctors
 * before the list is shown.
 */
package com.selretix.bunny.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selretix.bunny.R;
import com.selretix.bunny.adapter.DoctorDeaseHospitalAdapter;
import com.selretix.bunny.base.BaseSearchActivity;
import com.selretix.bunny.bean.Desease;
import com.selretix.bunny.bean.Hospital;
import com.selretix.bunny.bean.Therapist;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.LocalCacheManager;
import com.selretix.bunny.core.LocalLbleAndInfoCache;

import java.util.List;

    /**
     * 方法功能：选择手术医生，和手术疾病
     *         通过传入type的值来判断
     *         如果type的值＝＝1，那么就是需要展示人院
     *         如果type的值＝＝0，那么就是需要展示医生
     *         如果type的值＝＝2，那么就是需要展示疾病
     */
    public class DoctorDeaseHospitalActivity extends BaseSearchActivity implements AdapterView.OnItemClickListener {
    private int type;
    private ListView listView;
    private DoctorDeaseHospitalAdapter adapter;
    // 所有的医生
    private List<Therapist> therapists;
    private LocalLbleAndInfoCache localLbleAndInfoCache;
    /**
     * Same value, 1002, as DiseaseChooseActivity.RESULT_HOSPITAL.
     */
    public static final int RESULT_HOSPITAL = 1002;
    public static final int RESULT_DESEAS = 1003;
    public static final int RESULT_DOCTOR = 1004;
    public static final String TYPE = "type";
    /**
     * Key for the hospital id extra: the class's simple name followed by "hospitalId", giving
     * "DoctorDeaseHospitalActivityhospitalId".
     */
    public static final String HOSPITALID = DoctorDeaseHospitalActivity.class.getSimpleName() + "hospitalId";
    private List<Hospital> hospitals;
    private List<Desease> deseases;

    /**
     * getIntentDat must run before loadData and setListeners, because both branch on type.
     * getViews finds listView before setListeners attaches the click listener to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_and_dease);
        localLbleAndInfoCache = LocalLbleAndInfoCache.getInstance();

        getIntentDat();

        getViews();
        setViews();
        setListeners();
        loadData();
    }

    private void loadData() {
        // Surgery type kept in the session and sent with the disease request; when none is stored,
        // the parameter is empty.
        String type_sur = mSession.getString("sugery_type", "");
        switch (type){
            case 0:
                // An id of 0, which is also the default when the extra is missing, means no
                // hospital filter, so the full therapist list is used.
                int hospitalId = getIntent().getExtras().getInt(HOSPITALID,0);
                search_content.setHint("");
                if (hospitalId != 0 && localLbleAndInfoCache.hospitalTherapists != null){
                    // If the map holds no list for this id, therapists stays null and the full
                    // list is requested below.
                    therapists = localLbleAndInfoCache.hospitalTherapists.get(hospitalId);
                }else {
                    therapists = localLbleAndInfoCache.therapists;
                }
                if (therapists == null){
                    // onSuccess handles UPDATE_THEAPISTS by caching the list and requesting
                    // hospitals, so the adapter is built only once that second reply arrives.
                    AppApi.updateTherapists(context,"1",this,request_tag);
                }else {
                    setListViewAndAdapter();
                }
                break;
            case 1:
                hospitals = localLbleAndInfoCache.hospitals;
                search_content.setHint(getString(R.string.search_hospital));
                if (hospitals == null){
                    AppApi.updateHospitals(context,"1",this,request_tag);
                }else {
                    setListViewAndAdapter();
                }
                break;
            case 2:
                deseases = localLbleAndInfoCache.deseases;
                search_content.setHint("请输入疾病名称");
                if (deseases == null){
                    AppApi.updateDiseases(context,"1",""+type_sur,this,request_tag);
                }else {
                    setListViewAndAdapter();
                }
                break;
        }

    }


    private void getIntentDat() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt(TYPE);
        }
    }
    @Override
    public void getViews() {
        super.getViews();

        initTitleBar();
        listView = (ListView) findViewById(R.id.listview);
    }


    @Override
    public void setViews() {
        super.setViews();
    }
    /**
     * Builds a new adapter over the list that matches type and replaces any earlier one. It is
     * called from loadData on a cache hit, or from onSuccess after a load. For any other type,
     * adapter keeps its previous value.
     */
    private void setListViewAndAdapter() {
        switch (type){
            case 0:
                adapter = new DoctorDeaseHospitalAdapter(context, therapists);
                adapter.setViewType(type);
                break;
            case 1:
                adapter = new DoctorDeaseHospitalAdapter(context, hospitals);
                adapter.setViewType(type);
                break;
            case 2:
                adapter = new DoctorDeaseHospitalAdapter(context, deseases);
                adapter.setViewType(type);
                break;
        }
        listView.setAdapter(adapter);
    }
    @Override
    public void setListeners() {
        super.setListeners();
        search_back.setOnClickListener(this);
        search_button.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing before any list has loaded is ignored; the full list appears once the
                // adapter exists.
                if (adapter == null) {
                    return;
                }
                // Clearing the field restores the unfiltered list held for the current type.
                if (TextUtils.isEmpty(s.toString())) {
                    switch (type){
                        case 0:
                            adapter.setData(therapists);
                            break;
                        case 1:
                            adapter.setData(hospitals);
                            break;
                        case 2:
                            adapter.setData(deseases);
                            break;
                    }
                } else {
                    switch (type){
                            case 0:
                                // Doctors are searched in the therapist list this screen shows,
                                // which may be the per-hospital list.
                                List<Therapist> doctors = LocalCacheManager.findMatches(therapists,s.toString());
                                adapter.setData(doctors);
                                break;
                            case 1:
                                List<Hospital> hsopitals = LocalCacheManager.findMatches(hospitals,s.toString());
                                adapter.setData(hsopitals);
                                break;
                            case 2:

                                List<Desease> deseaseds = LocalCacheManager.findMatches(deseases,s.toString());

                                adapter.setData(deseaseds);
                                break;
                    }

                }
                // Refreshes the rows after either branch has replaced the data.
                adapter.notifyDataSetChanged();

            }

        });
    }

    @Override
    public void setIcBack() {
        finish();
    }


    @Override
    public void setTv_next() {

    }

    /**
     * Reads the row from the adapter's current, possibly filtered, data, so position matches the
     * tapped row. Type 0 returns RESULT_DOCTOR, type 1 RESULT_HOSPITAL and type 2 RESULT_DESEAS,
     * each with the row under "datas". Any other type leaves the screen open.
     */
    private void selectBack(int position) {
        Intent intent = new Intent(context, PublishWriterActivity.class);
        switch (type){
            case 0:
                intent.putExtra("datas", (Parcelable) adapter.getData().get(position));
                setResult(RESULT_DOCTOR, intent);
                finish();
                break;
            case 1:
                intent.putExtra("datas", (Parcelable) adapter.getData().get(position));
                setResult(RESULT_HOSPITAL, intent);
                finish();
                break;
            case 2:
                List<Desease> desease = adapter.getData();
                intent.putExtra("datas", desease.get(position));
                setResult(RESULT_DESEAS, intent);
                finish();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectBack(position);
    }
    @Override
    public void onSuccess(AppApi.Action method, Object result) {
        super.onSuccess(method, result);
        switch (method) {
            // Caches the therapists, then requests hospitals. The adapter is built in the
            // UPDATE_HOSPITALS case, after hospitals have been bound onto these therapists.
            case UPDATE_THEAPISTS:
                therapists = (List<Therapist>) result;
                localLbleAndInfoCache.therapists = therapists;
                AppApi.updateHospitals(context,"1",this,request_tag);
                break;
            case UPDATE_DISEAES:
                deseases = (List<Desease>) result;
                localLbleAndInfoCache.deseases = deseases;
                setListViewAndAdapter();
                break;
            case UPDATE_HOSPITALS:
                hospitals = (List<Hospital>) result;
                localLbleAndInfoCache.hospitals = hospitals;
                // On the hospital picker, therapists is still null, so the binding is skipped and
                // only the hospital list is shown.
                if (therapists != null){
                    // The list returned by the binding replaces therapists and is what the adapter
                    // and the filter then use.
                    therapists = LocalCacheManager.bindHospitalsToTherapists(therapists,hospitals);
                }
                setListViewAndAdapter();
                break;
        }
    }

    @Override
    public void onError(AppApi.Action method, Object obj) {
        super.onError(method, obj);

    }


}
