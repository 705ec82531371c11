/*
 * Lets the user search for a disease and returns the chosen entry to the calling screen. Disease
 * data comes from the LocalCacheManager cache, or from a load whose result arrives in onSuccess.
 * Either way, setDataMap groups it by position off the main thread and fills the parallel lists
 * hashMapList and positions on the main thread. Editing the field toggles the clear button and
 * restores the two-list layout when the text is emptied. setTv_next runs the search into
 * lvSearchResult, and tapping a result ends the activity with RESULT_HOSPITAL unless the entry is
 * marked type 2.
 */
package com.selretix.bunny.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.SearchResultDiseaseAdapter;
import com.selretix.bunny.base.BaseSearchActivity;
import com.selretix.bunny.bean.Desease;
import com.selretix.bunny.bean.DeseasePosition;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.LocalCacheManager;
import com.selretix.bunny.utils.Tools;
import com.selretix.bunny.view.DynamicBox;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiseaseChooseActivity extends BaseSearchActivity {
    /**
     * Extra key that getIntentDat reads into type; when the key is missing, type stays 0.
     */
    public static final String TYPE = "type";
    /**
     * Result code that selectBack passes to setResult; the chosen Desease travels under the
     * "datas" extra.
     */
    public static final int RESULT_HOSPITAL = 1002;
    private int type;


    LocalCacheManager cacheManager;
    @BindView(R.id.lv_position)
    ListView lvPosition;

    @BindView(R.id.lv_diseases)
    ListView lvDiseases;
    DynamicBox dynamicBox;
    @BindView(R.id.lv_two)
    LinearLayout lvTwo;
    @BindView(R.id.lv_search_result)
    ListView lvSearchResult;
    @BindView(R.id.no_emptyView)
    TextView noEmptyView;
    @BindView(R.id.ib_clear_text)
    ImageButton ibClearText;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.search_back)
    ImageView searchBack;
    @BindView(R.id.search_button)
    TextView searchButton;
    @BindView(R.id.search_content)
    EditText searchContent;

    /**
     * Index 0 holds the full disease list and each later index holds one position group. Entries
     * line up with those in positions, and setTv_next reads both lists at the same index.
     */
    private List<List<Desease>> hashMapList = new ArrayList<>();
    private List<DeseasePosition> positions = new ArrayList<>();
    private List<Desease> deseases;
    /**
     * Chooses which group setTv_next searches; 0 searches the whole list through findMatches.
     */
    private int index;
    private SearchResultDiseaseAdapter adapter;

    private List<Desease> mAddBean;
    private List<Desease> selectedDes;
    /**
     * Starts as true, but getBundleData overwrites it with false whenever extras exist without an
     * "isForced" key, because getBoolean defaults to false.
     */
    private boolean isForced = true;

    /**
     * Order matters: ButterKnife.bind must set the bound views before getViews and setListeners
     * use them. cacheManager must exist, and setViews must have built dynamicBox, before loadData
     * uses both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_choose);
        ButterKnife.bind(this);
        this.getBundleData();
        cacheManager = new LocalCacheManager(context);
        getIntentDat();
        getViews();
        setViews();
        setListeners();
        loadData();
    }

    @Override
    public void getViews() {
        super.getViews();

        initTitleBar();
        // While the result adapter has no rows, the list shows noEmptyView in their place.
        lvSearchResult.setEmptyView(noEmptyView);

    }


    @Override
    public void setViews() {
        super.setViews();

        // Wraps rlContainer so a loading layout can cover it; loadData shows it, and addGroups or
        // onError hides it.
        dynamicBox = new DynamicBox(context, rlContainer);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        search_back.setOnClickListener(this);
        search_button.setOnClickListener(this);

        lvPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        lvDiseases.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectBack(position, adapter);
            }
        });
        // Scrolling the position list hides the soft keyboard and the cursor, so the keyboard does
        // not cover the list while the user browses.
        lvPosition.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //这里是想listview滚动的时候，让键盘隐藏
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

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
                // Returning false leaves the touch to the EditText's own handling, so a tap still
                // places the cursor after focus and cursor are restored.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    search_content.requestFocus();
                    search_content.setCursorVisible(true);
                }
                return false;
            }
        });
        // 输入框内容改变时
        search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text swaps back from the search results to the two-list layout. INVISIBLE
                // keeps the clear button's space, so the field does not shift.
                if (TextUtils.isEmpty(s.toString())) {
                    lvSearchResult.setVisibility(View.GONE);
                    lvTwo.setVisibility(View.VISIBLE);

                    ibClearText.setVisibility(View.INVISIBLE);
                } else {
                    ibClearText.setVisibility(View.VISIBLE);
                }
            }
        });
        ibClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged above, which does the view switching.
                search_content.setText("");
            }
        });
    }

    @Override
    public void setIcBack() {
        finish();
    }


    /**
     * With index 0, the whole list is matched with findMatches. Otherwise, matches inside the
     * selected group come first, followed by matches from the full list filtered by that
     * position's id. The first of those later rows is marked type 1 when the group had hits, or
     * type 2 when it had none. Example: 2 group hits and 3 others give 5 rows, with row 2 marked
     * type 1. No group hits and 3 others give 3 rows, with row 0 marked type 2, which selectBack
     * ignores.
     */
    @Override
    public void setTv_next() {
        List<Desease> mSearchList = new ArrayList<>();
        String content = Tools.values(search_content);
        if (index != 0) {
            List<Desease> jointResult = LocalCacheManager.filterDeseasesOutsideJoint(hashMapList.get(index), content, 0);
            List<Desease> thirdResult = LocalCacheManager.filterDeseasesOutsideJoint(deseases, content, positions.get(index).position_id);
            if (jointResult == null || jointResult.size() == 0) {
                if (thirdResult != null && thirdResult.size() > 0) {
                    thirdResult.get(0).type = 2;
                    mSearchList.addAll(thirdResult);
                }
            } else {
                mSearchList.addAll(jointResult);
                if (thirdResult != null && thirdResult.size() > 0) {
                    thirdResult.get(0).type = 1;
                    mSearchList.addAll(thirdResult);
                }
            }
        } else {

            mSearchList.addAll(LocalCacheManager.findMatches(deseases, content));
        }
        // The adapter is created on the first search and reused afterwards, so later searches only
        // replace its data.
        if (adapter == null) {
            adapter = new SearchResultDiseaseAdapter(context, null);
            adapter.setData(mSearchList);
            lvSearchResult.setAdapter(adapter);
        } else {
            adapter.setData(mSearchList);
        }
        adapter.notifyDataSetChanged();
        lvTwo.setVisibility(View.GONE);
        lvSearchResult.setVisibility(View.VISIBLE);
    }

    private void getIntentDat() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt(TYPE);
        }
    }


    private void loadData() {

        // Reads the shared cache; the same list object is extended below and stored back.
        deseases = cacheManager.localCache.deseases;
        if (deseases != null) {
            LogUtils.e("DiseaseChoose" + deseases.toString());
        }

        search_content.setHint(getString(R.string.search_disease));
        dynamicBox.showLoadingLayout();
        if (deseases == null) {
            // With no cached list, the loading layout stays up until a result reaches onSuccess or
            // a failure reaches onError.
            cacheManager.loadDeseases(this, "", context, request_tag);
        } else {
            // Adds one extra entry with only a name set at the end of the list before grouping.
            // It is only added when the cached list does not already end with it or with the one
            // onSuccess adds.
            String last = deseases.isEmpty() ? null : deseases.get(deseases.size() - 1).name;
            if (!"未收录医院".equals(last) && !"未收录疾病".equals(last)) {
                Desease desease = new Desease();
                desease.name = "未收录医院";
                deseases.add(desease);
            }
            cacheManager.localCache.deseases = deseases;
            setDataMap(deseases);
        }
    }


    @Override
    public void onSuccess(AppApi.Action method, Object result) {
        super.onSuccess(method, result);
        switch (method) {
            case UPDATE_DISEAES:

                // Appends a name-only entry to the received list and makes it the shared cache. A
                // later loadData therefore finds the list already ending with that entry and adds
                // none.
                deseases = (List<Desease>) result;
                Desease desease = new Desease();
                desease.name = "未收录疾病";
                deseases.add(desease);
                cacheManager.localCache.deseases = deseases;
                setDataMap(deseases);
                break;
        }
    }

    @Override
    public void onError(AppApi.Action method, Object obj) {
        super.onError(method, obj);

        // Hides the loading layout so a failed load does not leave it showing; the lists stay
        // empty.
        dynamicBox.hideAll();
    }


    /**
     * Reads the tapped row from the adapter's current data, which is the list last set by
     * setTv_next. Rows of type 2 are ignored, and the screen stays open. Any other row is returned
     * as the "datas" extra with RESULT_HOSPITAL, and the activity finishes. setResult only hands
     * the intent back to the caller and does not start the named class.
     */
    private void selectBack(int position, SearchResultDiseaseAdapter adapter) {
        Intent intent = new Intent(context, PublishWriterActivity.class);
        Desease desease = (Desease) adapter.getData().get(position);
        if (desease.type == 2) {
            return;
        }
        intent.putExtra("datas", desease);
        setResult(RESULT_HOSPITAL, intent);
        finish();
    }


    /**
     * groupDeseasesByPosition runs on an io thread, and the result is delivered on the main
     * thread, where addGroups changes fields and hides the loading layout. A failure is only
     * logged, so the loading layout stays shown in that case.
     */
    public void setDataMap(final List<Desease> result) {

        Observable.create(new Observable.OnSubscribe<List<List<Desease>>>() {
            @Override
            public void call(Subscriber subscriber) {
                loadGroups(subscriber);
            }

            public void loadGroups(Subscriber<? super List<List<Desease>>> childSubscriber) {

                List<List<Desease>> hashMapList = cacheManager.localCache.groupDeseasesByPosition(result);

                childSubscriber.onNext(hashMapList);
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<List<Desease>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onNext(List<List<Desease>> list) {
                        addGroups(list);
                    }
                    public void addGroups(List<List<Desease>> list) {
                        // A blank DeseasePosition is paired with the full list at index 0. After
                        // that, group i of the result sits at index i + 1, beside entry i of
                        // deseasePositions.
                        DeseasePosition position = new DeseasePosition();
                        hashMapList.add(result);
                        positions.add(position);
                        hashMapList.addAll(list);
                        positions.addAll(cacheManager.localCache.deseasePositions);
                        dynamicBox.hideAll();
                    }
                });


    }
    /**
     * 接收Bundle数据
     */
    public void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isForced = bundle.getBoolean("isForced");
            // Reads a parcelable list under the same "datas" key that selectBack writes for its
            // result.
            selectedDes = bundle.getParcelableArrayList("datas");
        }
    }

}
