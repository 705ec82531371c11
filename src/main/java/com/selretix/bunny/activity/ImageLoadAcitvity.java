/*
 * Shows the images of one folder in a three-column grid, lets the user pick up to num of them, and
 * hands the pick to another screen. getIntentData reads the folder path, the earlier selection and
 * the single-or-multi mode. setViews then queries ImageSeekService on an io thread and builds an
 * ImageLoadeAdapter on the main thread. The adapter reports count changes through
 * onAdapterSelectListener and taps through OnItemClickListener, which opens ImageBrowserActivity
 * for request 1010; the selection that comes back replaces the adapter's. Selection and paths
 * travel in a ChooseImageTempBean: back sets it as the result, and the finish button opens the
 * publish or profile-edit screen.
 */
package com.selretix.bunny.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.ImageLoadeAdapter;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.bean.ChooseImageTempBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.provider.ImageSeekService;
import com.selretix.bunny.view.GridDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageLoadAcitvity extends BaseActivity implements ImageLoadeAdapter.OnSelectListener, BaseRecyclerViewAdapter.OnRecycleViewItemClickListener {

    private RecyclerView recyclerView;
    /**
     * Stays null until the image list arrives on the main thread, so finishSelect and the finish
     * button check for null because they can run before that.
     */
    ImageLoadeAdapter adapter;
    public static final String FLODERPATH = "floderPath";
    /**
     * Extra key for the incoming ChooseImageTempBean, and also the key under which
     * onActivityResult reads the bean returned by the image browser.
     */
    public static final String DATAS = "image_load_activity_datas";
    private String floderPath;
    private ChooseImageTempBean bean;
    private TextView pb_tv_finish, pb_tv_index, pb_tv_size;
    /**
     * Selection limit, only ever 1 or 9 after getIntentData; it also decides which screen the
     * finish button opens.
     */
    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_load);
        getViews();
        // Intent data must be read before setViews, which uses floderPath, bean and num for the
        // query, the adapter and the counters.
        getIntentData();
        setViews();
        setListeners();
    }

    private void getIntentData() {
        Bundle intent = getIntent().getExtras();
        // A missing extra gives 0, which the check below turns into 9; for example 1 stays 1,
        // while 0 or 5 become 9.
        num = getIntent().getIntExtra("num", 0);
        if (num != 1) {
            //非单选时最多可选9张
            num = 9;
        }
        if (intent != null) {
            floderPath = intent.getString(FLODERPATH);
            bean = (ChooseImageTempBean) intent.getSerializable(DATAS);
        }
    }

    @Override
    public void getViews() {
        super.getViews();
        initTitleBar();
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridDividerItemDecoration(context));
        pb_tv_finish = (TextView) findViewById(R.id.pb_tv_finish);
        pb_tv_index = (TextView) findViewById(R.id.pb_tv_index);
        pb_tv_size = (TextView) findViewById(R.id.pb_tv_psize);
        // Asks the media scanner to rescan each time the views are set up; sendBroadcast returns
        // at once, so the query in setViews does not wait for the scan.
        allScan();
    }

    /**
     * 媒体扫描
     */
    public void allScan() {
        // From KitKat on, the scan-file action is sent without data; older versions get a mounted
        // broadcast that names the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4及以上
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            context.sendBroadcast(scanIntent);
        } else {
            //4.4以下
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    @Override
    public void setViews() {
        super.setViews();
        tv_title.setText("相机胶卷");
        tv_next.setVisibility(View.VISIBLE);
        tv_next.setText("取消");
        // subscribeOn runs the folder query on an io thread, and observeOn delivers the result on
        // the main thread, where the views may be touched.
        Observable.create(new Observable.OnSubscribe<List<String>>() {


            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                loadImages(subscriber);
            }

            public void loadImages(Subscriber<? super List<String>> subscriber) {
                List<ImageSeekService.ImageFloderInfo> images = new ImageSeekService(context).loadImageFolders();
                // With no folders the stream ends with onCompleted alone, which shows the
                // no-images toast and closes the screen. The other branch only emits onNext, so
                // the toast never follows a successful load.
                if (images == null || images.size() == 0) {
                    subscriber.onCompleted();
                } else {
                    List<String> imag = null;
                    // With a folder path, the first folder whose path equals it supplies the list;
                    // without one, the first folder returned by the service is used.
                    if (!TextUtils.isEmpty(floderPath)) {
                        for (ImageSeekService.ImageFloderInfo image : images) {
                            if (image.folderPath.equals(floderPath)) {
                                imag = image.images;
                                break;
                            }
                        }
                    } else {
                        imag = images.get(0).images;
                    }
                    subscriber.onNext(imag);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                        ShowMessage.showToast(context, "没有找到图片，去拍张照吧");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so the grid stays empty and the counters keep
                        // their initial text.
                        LogUtils.e(e.getMessage() + e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        showImages((List<String>) o);

                    }

                    public void showImages(List<String> images) {
                        adapter = new ImageLoadeAdapter(context, images);
                        adapter.setOnSelectListener(ImageLoadAcitvity.this);
                        adapter.setRecyclerView(recyclerView);
                        // The limit and the earlier selection are set before the adapter is
                        // attached to the list.
                        adapter.maxSelectCount = num;
                        if (bean != null) {
                            adapter.setSelectedImages(bean.selectImages);
                        }
                        adapter.setOnItemClickListener(ImageLoadAcitvity.this);
                        recyclerView.setAdapter(adapter);
                    }

                });
        // Counters are filled right away from the incoming bean, before the images arrive, and a
        // null selection is replaced with an empty list. Example: 3 preselected with num 9 shows
        // 3/9 and 3.
        if (bean != null) {
            if (bean.selectImages == null)
                bean.selectImages = new ArrayList<>();
            pb_tv_size.setText(bean.selectImages.size() + "/" + num);
            pb_tv_index.setText("" + bean.selectImages.size());
        } else {
            pb_tv_size.setText("0/" + num);
            pb_tv_index.setText("" + 0);
        }


    }

    @Override
    public void setListeners() {
        super.setListeners();
        // All three clicks go to onClick below, which passes the event to the base class before it
        // handles the finish button.
        iv_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        pb_tv_finish.setOnClickListener(this);
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    @Override
    public void setIcBack() {
        // The result is set before finish so the folder screen receives the current selection.
        finishSelect();
        finish();
    }

    /**
     * Without an adapter no result is set. Otherwise result code 1 carries the current selection
     * and every path of the folder under the key ImageFloderAcitvity_Datas.
     */
    private void finishSelect() {
        if (adapter == null) {
            return;
        }
        Intent intent = new Intent(this, ImageFloderAcitvity.class);
        Bundle bundle = new Bundle();
        ChooseImageTempBean bean = new ChooseImageTempBean();
        bean.selectImages = adapter.getSelectedImages();
        bean.urls = adapter.getImagePaths();
        bundle.putSerializable("ImageFloderAcitvity_Datas", bean);
        intent.putExtras(bundle);
        setResult(1, intent);
    }

    @Override
    public void setTv_next() {
        // Opens the publish screen with an empty selection and, once the adapter exists, every
        // path of the folder.
        ChooseImageTempBean bean = new ChooseImageTempBean();
        bean.selectImages = new ArrayList<>();
        if (adapter != null) {
            bean.urls = adapter.getImagePaths();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("PublishWriterActivity_Datas", bean);
        openActivity(PublishWriterActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pb_tv_finish:
                if (adapter == null) {
                    break;
                }
                ChooseImageTempBean bean = new ChooseImageTempBean();
                bean.selectImages = adapter.getSelectedImages();
                bean.urls = adapter.getImagePaths();
                Bundle bundle = new Bundle();
                // Multi-select (num 9) sends the bean to the publish screen; single-select (num 1)
                // sends it to the profile-edit screen under its own key.
                if (num != 1) {
                    bundle.putSerializable("PublishWriterActivity_Datas", bean);
                    openActivity(PublishWriterActivity.class, bundle);
                } else {
                    bundle.putSerializable("EditPersonInfoActivity", bean);
                    openActivity(EditPersonInfoActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void onAdapterSelectListener(int selectCount) {
        pb_tv_size.setText(selectCount + "/" + num);
        pb_tv_index.setText(selectCount + "");
    }


    @Override
    public void OnItemClickListener(int position, View view) {
        // The tapped position, the current selection and all paths go to the browser;
        // onActivityResult matches the request code 1010.
        Bundle bundle = new Bundle();
        ChooseImageTempBean tempbean = new ChooseImageTempBean();
        tempbean.index = position;
        tempbean.selectImages = adapter.getSelectedImages();
        tempbean.urls = adapter.getImagePaths();
        bundle.putSerializable("param_urls_image", tempbean);
        Intent intent = new Intent(this, ImageBrowserActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1010);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request 1010 that carry extras are handled; any other result leaves the
        // selection unchanged.
        if (requestCode == 1010 && data != null && data.getExtras() != null) {
            ChooseImageTempBean bean = (ChooseImageTempBean) data.getExtras().getSerializable(ImageLoadAcitvity.DATAS);
            // The returned selection, even an empty one, replaces the adapter's selection, and the
            // counters below show its size.
            if (bean != null) {
                adapter.setSelectedImages(bean.selectImages);
            }
            // Redraws all cells so their marks match the replaced selection.
            adapter.notifyDataSetChanged();
            pb_tv_size.setText(bean.selectImages.size() + "/" + num);
            pb_tv_index.setText(bean.selectImages.size() + "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through setIcBack, so the selection is set as the result
        // before closing; returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setIcBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
