/*
 * Lets the user pick up to three diseases from a list downloaded from the server, grouped by body
 * region, and hands the picks back to the calling screen. initData starts the request and shows a
 * loading layout. onSuccess caches the list, and setData groups it by joint into map and
 * sortDeseasefenLei, which setListAndAdapter shows as a left category list and a right disease
 * list. Typing shows a clear button, and setTv_next fills a separate search-result list. Tapping a
 * result, the toolbar back and the hardware back key each merge the adapter's selection into
 * mAddBean through getList and return it with RESULT_DISEASE.
 */
package com.selretix.bunny.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.SearchResultDiseaseAdapter;
import com.selretix.bunny.adapter.SelectorDiseaseAdapter;
import com.selretix.bunny.base.BaseSearchActivity;
import com.selretix.bunny.bean.Desease;
import com.selretix.bunny.bean.DeseasePosition;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.LocalCacheManager;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.Tools;
import com.selretix.bunny.view.DynamicBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectorDiseaseActivity extends BaseSearchActivity {
    /**
     * Result code set on each returned Intent, whichever screen class that Intent names.
     */
    public static final int RESULT_DISEASE = 1003;
    @BindView(R.id.search_back)
    ImageView searchBack;
    @BindView(R.id.search_content)
    EditText searchContent;
    @BindView(R.id.ib_clear_text)
    ImageButton ibClearText;
    @BindView(R.id.search_button)
    TextView searchButton;
    @BindView(R.id.lv_search_result)
    ListView lvSearchResult;
    @BindView(R.id.no_emptyView)
    TextView noEmptyView;
    @BindView(R.id.lv_position)
    ListView lvPosition;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.lv_two)
    LinearLayout lvTwo;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    /**
     * Starts as true, but getBundleData overwrites it whenever extras exist, and Bundle.getBoolean
     * gives false when the key is absent. When true, the screen may return an empty selection;
     * when false, an empty selection is refused with a toast.
     */
    private boolean isForced = true;
    /**
     * setData adds the full downloaded list as entry 0, and setTv_next searches that entry.
     */
    private List<List<Desease>> hashMapList = new ArrayList<>();
    /**疾病列表**/
    private List<DeseasePosition> positions=new ArrayList<>();
    /**
     * The full disease list from the latest UPDATE_DISEAES response.
     */
    private List<Desease> data;
    /**
     * Diseases chosen before this screen opened, read from the "datas" extra and passed to both
     * adapters.
     */
    private List<Desease> selectedDes;
    List<String> listPosition=new ArrayList<>();
    /**
     * Region names indexed by returnNum(joint), so a joint value whose highest set bit is bit 0 to
     * 12 maps to one of its 13 entries.
     */
    private static String[] sortDesease={"膝关节","踝关节","肩关节","肘关节","腕关节",
            "腰部","髋部","足部","躯干骨","上肢骨","下肢骨","颈椎","产后康复"};
    /**
     * initData copies one of these candidate region lists into listPosition, chosen by
     * solutionType.
     */
    private static String[] sortDeseaseBao={"膝关节","踝关节","肩关节","肘关节","腕关节",
            "腰部","髋部","足部","下肢骨","颈椎","产后康复"};
    private static String[] sortDeseaseShou={"膝关节","踝关节","肩关节","肘关节","腕关节",
            "髋部","躯干骨","上肢骨","下肢骨"};
    /**
     * Diseases grouped by region name, filled by setData.
     */
    private Map<String,List<Desease>> map=new HashMap<>();
    /**
     * Region names in the order their first disease appears in data; this sets the order of the
     * left list, which is not re-sorted by sortDesease.
     */
    private List<String> sortDeseasefenLei=new ArrayList<>();
    private int tEaraPosition=0;
    private int tBlockPosition=0;
    /**
     * The selection that is returned: getList replaces it with the adapter's sorted selection, and
     * selectBack may append a tapped search result, up to three entries.
     */
    private List<Desease> mAddBean = new ArrayList<>();
    private SearchResultDiseaseAdapter adapter;
    private SelectorDiseaseAdapter diseaseAdapter;
    private SelectorDiseaseAdapter positionAdapter;
    /**
     * Row of the category shown in the right list; it starts at 0 to match the first group that
     * setListAndAdapter shows.
     */
    private int index;
    private int clickPosition;

    private LocalCacheManager localCacheManager;
    private int joint;
    private int solutionType;
    DynamicBox dynamicBox;

    /**
     * The order matters: views must be bound before getView and setView use them, and dynamicBox
     * must exist before initData shows its loading layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector_disease);
        ButterKnife.bind(this);
        getBundleData();
        localCacheManager = new LocalCacheManager(context);
        getView();
        setView();
        initData();
        setListener();

    }

    private void getView(){
        initTitleBar();
        lvSearchResult.setEmptyView(noEmptyView);

    }

    private void setView(){
        dynamicBox = new DynamicBox(context, rlContainer);
    }

    private void initData(){
        // getExtras must be non-null here. The request sends the current time in whole seconds and
        // solutionType, both as strings; the response arrives in onSuccess or onError.
        solutionType = getIntent().getExtras().getInt("solutionType");
        searchContent.setHint(getString(R.string.search_disease));
        AppApi.updateDiseases(context,System.currentTimeMillis()/1000+"",solutionType+"",this,request_tag);
        // solutionType 1 copies the 11-entry list; any other value copies the 9-entry list.
        if (solutionType==1){
            for (int i = 0; i < sortDeseaseBao.length; i++) {
                listPosition.add(sortDeseaseBao[i]);
            }
        }else {
            for (int i = 0; i < sortDeseaseShou.length; i++) {
                listPosition.add(sortDeseaseShou[i]);
            }
        }
        // The loading layout stays until setListAndAdapter or onError calls hideAll.
        dynamicBox.showLoadingLayout();
    }

    /** 右边数据处理**/
    private void setData(){
        // Each disease goes to the group keyed by its region name; the first disease of a region
        // creates the group and appends the name to sortDeseasefenLei. For example, joints 1, 8, 1
        // give two groups, sortDesease[0] with two diseases and then sortDesease[3] with one.
        for (int i = 0; i < data.size(); i++) {
                joint = data.get(i).joint;
                String key = sortDesease[returnNum(joint)];
                if (map.containsKey(key)) {
                    map.get(key).add(data.get(i));
                } else {
                    List<Desease> list = new ArrayList<>();
                    list.add(data.get(i));
                    map.put(sortDesease[returnNum(joint)], list);
                   //按顺序展示
                    sortDeseasefenLei.add(sortDesease[returnNum(joint)]);
                }
        }
        // Kept so setTv_next can search the full list.
        hashMapList.add(data);
        setListAndAdapter();
    }
    //求以2为底的对数（最高位1所在位置），小于1时返回-1
    private int returnNum(int num){
        if (num<1){
            return -1;
        }else{
            // Halves with integer division until 1 is left, counting the steps, so only the
            // highest set bit counts: 8 goes 4, 2, 1 and gives 3, while 6 goes 3, 1 and gives 2.
            int x=0;
            while (num!=1){
                num=num/2;
                x+=1;
            }
            return x;
        }
    }

    private void setListAndAdapter(){
        // The first call builds both adapters. The left list shows the region names, and the right
        // list shows the first region's diseases, which needs at least one group in
        // sortDeseasefenLei.
        if (diseaseAdapter == null){
            positionAdapter=new SelectorDiseaseAdapter<String>(context,sortDeseasefenLei,selectedDes);
            positionAdapter.setItems(sortDeseasefenLei);
            positionAdapter.setMode(0);
            lvPosition.setAdapter(positionAdapter);
            diseaseAdapter=new SelectorDiseaseAdapter<Desease>(context,map.get(sortDeseasefenLei.get(0)),data,selectedDes);
            diseaseAdapter.setItems(map.get(sortDeseasefenLei.get(0)));
            diseaseAdapter.setMode(1);
            listview.setAdapter(diseaseAdapter);
        }else{
            String key = sortDesease[returnNum(1)];
            diseaseAdapter.setItems(map.get(sortDesease[0]));
            diseaseAdapter.notifyDataSetChanged();
        }
        // Hides the loading layout shown by initData.
        dynamicBox.hideAll();
    }

    private void setListener() {
        searchBack.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the row is recorded; getList later reads the chosen diseases from
                // diseaseAdapter.
                clickPosition = i;
            }
        });

        lvPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                changeDisease(i);
            }
        });

        lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the adapter field, which setTv_next creates before any result row can be
                // shown.
                selectBack(i, adapter);
            }
        });
        //滑动时隐藏键盘
        lvPosition.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state hides the keyboard and the cursor; the touch listener
                // below brings the cursor back.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(),0); //强制隐藏键盘
                search_content.clearFocus();
                search_content.setCursorVisible(false);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        search_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    search_content.requestFocus();
                    search_content.setCursorVisible(true);
                }
                // Returning false lets the EditText still handle the touch as usual.
                return false;
            }
        });

        search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the text, including through the clear button, swaps from the search
                // results back to the category lists. Non-empty text only shows the clear button;
                // results appear only after setTv_next.
                if (TextUtils.isEmpty(s.toString())){
                    lvSearchResult.setVisibility(View.GONE);
                    lvTwo.setVisibility(View.VISIBLE);
                    ibClearText.setVisibility(View.INVISIBLE);
                }else{
                    ibClearText.setVisibility(View.VISIBLE);
                }
            }
        });
        ibClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_content.setText("");
            }
        });

    }

    /**
     * Returns true when any already picked disease has a joint value different from the given one,
     * and false when nothing is picked. For example, picks with joint 1 and a candidate with joint
     * 2 give true.
     */
    private boolean isTwoJointDesease(Desease desease){
        if(!CommonUtils.isEmpty(mAddBean)){
            for(Desease d : mAddBean){
                if(desease.joint!= d.joint)
                    return true;
            }
        }
        return false;
    }

    private void selectBack(int i, SearchResultDiseaseAdapter adapter) {
        // Merges the right list's selection first, so the joint and count checks see it.
        getList();
        List<Desease> list = adapter.getData();
        // The joint check uses the tapped row i.
        boolean twoJointDesease = isTwoJointDesease(list.get(i));
        // A result that is already picked skips the checks and is returned as is. Otherwise each
        // of the three size branches inserts at the current size, which appends the new disease; a
        // fourth pick is refused with a toast and nothing is returned.
        if (!mAddBean.contains(list.get(i))){
            if(twoJointDesease) {
                ShowMessage.showToast(context, "不能跨关节选择疾病哦");
                return;
            }else if (mAddBean.size() == 0) {
                mAddBean.add(0,list.get(i));
            } else if (mAddBean.size() == 1) {
                mAddBean.add(1,list.get(i));
            } else if (mAddBean.size() == 2){
                mAddBean.add(2,list.get(i));
            } else if (mAddBean.size() > 2){
                ShowMessage.showToast(context, "最多只能选择3个疾病哦");
                return;
            }
        }
        MobclickAgentValue.recordEvent(context, "select_back");
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) mAddBean);
        // Forced mode returns whatever is picked; otherwise an empty selection only shows a toast
        // and the screen stays open.
        if(isForced){
            Intent intent = new Intent(context, DataSetActivity.class);
            intent.putExtras(bundle);
            setResult(RESULT_DISEASE, intent);
            finish();
        }else{
            if(mAddBean.size() == 0) {
                ShowMessage.showToast(context, "至少需要选择一种疾病哦");
            }else {
                Intent intent = new Intent(context, UpdateUseInfoActivity.class);
                intent.putExtras(bundle);
                setResult(RESULT_DISEASE, intent);
                finish();
            }
        }
        data.clear();
    }

    private void changeDisease(int i) {
        // Tapping the category already shown does nothing. Otherwise the left highlight moves and
        // the right list is refilled with that region's group.
        if (index != i) {
            index = i;
            positionAdapter.selectPosition(i,lvPosition);
            String key=sortDeseasefenLei.get(i);
            List<Desease> list=map.get(key);
            diseaseAdapter.setItems(list);
            diseaseAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        super.onSuccess(action, result);
        switch (action) {
            case UPDATE_DISEAES:
                // The list is also stored in the shared local cache before it is grouped.
                data=(List<Desease>) result;
                localCacheManager.localCache.diseases = data;
                setData();
                break;
        }
    }

    @Override
    public void onError(AppApi.Action action, Object result) {
        super.onError(action, result);
        // Only the loading layout is hidden; the lists stay empty.
        dynamicBox.hideAll();
    }

    /**
     * Applies the same return rules as selectBack but adds no search result; in non-forced mode an
     * empty selection keeps the screen open.
     */
    @Override
    public void setIcBack() {
        MobclickAgentValue.recordEvent(context, "select_back");
        getList();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) mAddBean);
        if(isForced){
            Intent intent = new Intent(context, DataSetActivity.class);
            intent.putExtras(bundle);
            setResult(RESULT_DISEASE, intent);
            finish();
        }else{
            if(mAddBean.size() == 0) {
                ShowMessage.showToast(context, "至少需要选择一种疾病哦");
                return;
            }else {
                Intent intent = new Intent(context, UpdateUseInfoActivity.class);
                intent.putExtras(bundle);
                setResult(RESULT_DISEASE, intent);
                finish();
            }
        }
    }

    @Override
    public void setTv_next() {
        List<Desease> fullDiseases = new ArrayList<>();
        String deseaseName = Tools.values(search_content);
        List<Desease> names = null;
        // Both branches search the same full list, because hashMapList's first entry is data. With
        // a category other than the first selected, the outside-joint filter is used with 0;
        // otherwise findMatches is used. Empty text leaves the result list empty, and noEmptyView
        // then shows in its place.
        if (index != 0){
            if (!TextUtils.isEmpty(deseaseName)) {
                names = LocalCacheManager.filterDeseasesOutsideJoint(hashMapList.get(0), deseaseName, 0);
            }
            if (names!= null &&names.size() != 0){
                fullDiseases.addAll(names)  ;
            }
        }else{
            if (!TextUtils.isEmpty(deseaseName)) {
                fullDiseases.addAll(LocalCacheManager.findMatches(data, deseaseName));
            }
        }
        // The result adapter is created on the first search and reused after that.
        if (adapter == null){
            adapter = new SearchResultDiseaseAdapter<Desease>(context,null);
            adapter.setData(fullDiseases);
            lvSearchResult.setAdapter(adapter);
        }else{
            adapter.setData(fullDiseases);
        }
        adapter.notifyDataSetChanged();
        // The category panel stays hidden behind the results until the text is emptied.
        lvTwo.setVisibility(View.GONE);
        lvSearchResult.setVisibility(View.VISIBLE);
    }


    public void getBundleData() {
        // Without extras, isForced and selectedDes keep their starting values, true and null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isForced = bundle.getBoolean("isForced");
            selectedDes =  bundle.getParcelableArrayList("datas");
        }
    }

    public void getList(){
        // mAddBean is only replaced when there is a non-empty selection, so an earlier value, or
        // the empty start, survives an empty one.
        if (diseaseAdapter!= null&& diseaseAdapter.getSelectedDiseases() != null&& diseaseAdapter.getSelectedDiseases().size()>0) {
            mAddBean = diseaseAdapter.getSelectedDiseases();
            // Sorts the selection by ascending id, comparing with < and > rather than subtracting
            // ids, so large ids cannot overflow the result.
            Collections.sort(mAddBean, new Comparator() {

                @Override
                public int compare(Object arg0, Object arg1) {
                    Desease uc1 = (Desease) arg0;
                    Desease uc2 = (Desease) arg1;
                    return compareById(uc1,uc2);
                }
                public int compareById(Desease o1, Desease o2) {
                    return o1.id < o2.id ? -1 : (o1.id > o2.id) ? 1 : 0;
                }
            });
        }
    }



    //物理按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key even when an empty non-forced selection keeps the
        // screen open, so the default back action does not run.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            MobclickAgentValue.recordEvent(context, "select_back");
            getList();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) mAddBean);
            if(isForced){
                Intent intent = new Intent(context, DataSetActivity.class);
                intent.putExtras(bundle);
                setResult(RESULT_DISEASE, intent);
                finish();
            }else{
                if(mAddBean.size() == 0) {
                    ShowMessage.showToast(context, "至少需要选择一种疾病哦");
                    return true;
                }else {
                    Intent intent = new Intent(context, UpdateUseInfoActivity.class);
                    intent.putExtras(bundle);
                    setResult(RESULT_DISEASE, intent);
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
