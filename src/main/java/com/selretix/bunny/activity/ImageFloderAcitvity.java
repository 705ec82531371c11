/*
 * Album picker that lists image folders found on the device and opens ImageLoadAcitvity for
 * choosing pictures. On its first onResume it immediately starts ImageLoadAcitvity for request
 * 1010 with the limit num and any earlier selection, while setViews has already begun loading the
 * folder list on an io thread, which is shown in the RecyclerView on the main thread. Tapping a
 * folder starts ImageLoadAcitvity again with that folder's path. The bean field carries the
 * current selection: it is forwarded on every launch and replaced from a result with code 1.
 */
package com.selretix.bunny.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.ImageLoadeFloderAdapter;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.bean.ChooseImageTempBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.provider.ImageSeekService;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageFloderAcitvity extends BaseActivity {
    public static final String DATAS="ImageFloderAcitvity_Datas";

    private RecyclerView recyclerView;//实现相册列表

    /**
     * Selection limit from the "num" extra; Bundle.getInt gives 0 when the key is missing, and the
     * value is forwarded unchanged on every launch.
     */
    public int num;

    private ChooseImageTempBean bean;

    /**
     * Guards onResume so the picture screen starts only once; without it, returning from
     * ImageLoadAcitvity would resume this activity and launch it again.
     */
    public boolean isFirst = true;//是否第一次显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floder_load);

        getIntentData();
        getViews();
        setViews();
        setListeners();

    }

    private void getIntentData(){
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            bean= (ChooseImageTempBean) bundle.getSerializable(DATAS);
            num=bundle.getInt("num");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("onResume");
        if (isFirst) {//只有第一次启动时，才会调用到ImageLoadAcitvity
            Intent intent = new Intent(context, ImageLoadAcitvity.class);//转到展示图片页面
            intent.putExtra("num", num);
            if (null != bean) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("image_load_activity_datas",bean);
                intent.putExtras(bundle);
            }
            isFirst = false;
            startActivityForResult(intent, 1010);
        }

    }

    @Override
    public void getViews() {
        super.getViews();

        initTitleBar();
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // The broadcast only asks the system to rescan media; sendBroadcast does not wait, so the
        // folder query in setViews may run before any rescan finishes.
        allScan();
    }

    /**
     * 发送广播通知系统扫描媒体文件
     */
    public void allScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent2 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            context.sendBroadcast(intent2);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }

    }


    @Override
    public void setViews() {
        super.setViews();

        tv_title.setText("选择相册");

        // The folder scan in ImageSeekService runs on Schedulers.io() and only the resulting list
        // is posted to the main thread, where the adapter is created and attached.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                queryImageFolders((Subscriber<? super List<ImageSeekService.ImageFloderInfo>>) subscriber);
            }

            public void queryImageFolders(Subscriber<? super List<ImageSeekService.ImageFloderInfo>> subscriber) {
                ImageSeekService imageSeekService = new ImageSeekService(context);
                List<ImageSeekService.ImageFloderInfo> folderInfos = imageSeekService.loadImageFolders();
                subscriber.onNext(folderInfos);
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so the RecyclerView is left without an adapter.
                        LogUtils.e(e.getMessage() + e.toString());
                    }

                    @Override
                    public void onNext(Object object) {
                        List<ImageSeekService.ImageFloderInfo> folderInfos = (List<ImageSeekService.ImageFloderInfo>) object;
                        showFolderList(folderInfos);
                    }

                    public void showFolderList(final List<ImageSeekService.ImageFloderInfo> folderInfos) {
                        ImageLoadeFloderAdapter adapter = new ImageLoadeFloderAdapter(context, folderInfos);
                        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnRecycleViewItemClickListener() {
                            @Override
                            public void OnItemClickListener(int position, View view) {
                                // Each tap passes the folder path, the current bean and num, and
                                // reuses request code 1010 so its result is handled by
                                // onActivityResult like the first launch.
                                Bundle bundle = new Bundle();
                                bundle.putString("floderPath", folderInfos.get(position).folderPath);
                                bundle.putSerializable("image_load_activity_datas",bean);
                                Intent intent = new Intent(context, ImageLoadAcitvity.class);
                                intent.putExtras(bundle);
                                intent.putExtra("num", num);
                                startActivityForResult(intent,1010);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }

                });
    }

    @Override
    public void setListeners() {
        super.setListeners();
        iv_back.setOnClickListener(this);
    }

    @Override
    public void setIcBack() {
        // Closes only this screen and sets no result.
        finish();//直接关闭相册
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e("onActivityResult");
        // Only a result with code 1 for request 1010 that carries data replaces bean, read under
        // this activity's DATAS key; any other result keeps the previous selection for the next
        // launch.
        if (resultCode == 1&&
                requestCode==1010 && data != null) {
            if (data.getExtras() != null)
                bean = (ChooseImageTempBean) data.getExtras().
                        getSerializable(DATAS);//是ImageLoadAcitvity回来的Intent
        }
    }

    @Override
    public void setTv_next() {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action method) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action method) {

    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }
}
