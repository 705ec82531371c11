/*
 * Lets the user take a photo with the system camera, view it in a MeasuresLiteView that can be
 * cleared or rotated, and start an upload to Qiniu cloud storage. selectCamera chooses a file path
 * and asks the camera to write the image there, and onActivityResult then hands that path to the
 * view. The upload button sends the same path through one UploadManager built from the config
 * field, under a time-based key. Progress and the result are only logged.
 */
package com.selretix.bunny.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.QiNiuPutPolicy;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.utils.FileUtils;
import com.selretix.bunny.view.MeasuresLiteView;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.StringUtils;
import com.qiniu.android.utils.UrlSafeBase64;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class DeailPhotoActivity extends BaseActivity {
    private MeasuresLiteView measureView;
    private TextView takePhoto, clear, rotate, upload;
    private String path;

    /**
     * Timeouts are in seconds. This field must stay declared before uploadManager, because field
     * initializers run in order and the manager reads it.
     */
    Configuration config = new Configuration.Builder()
            .connectTimeout(10)           // 链接超时
            .responseTimeout(60)          // 服务器响应超时
            .zone(Zone.zone0) // 设置七牛云对应网址
            .build();
    UploadManager uploadManager = new UploadManager(config);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deail_photo);
        clear = (TextView) findViewById(R.id.clear);
        rotate = (TextView) findViewById(R.id.rotate);
        measureView = (MeasuresLiteView) findViewById(R.id.Photo);
        takePhoto = (TextView) findViewById(R.id.takePhoto);
        upload = (TextView) findViewById(R.id.upload);

        setListeners();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCamera();

            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                measureView.clear();
            }
        });
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                measureView.setDegree(90);
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filePath = path;
                // Nothing is uploaded until selectCamera has set a path at least once.
                if (filePath == null) {
                    return;
                }
                // A millisecond timestamp keeps keys distinct between taps, so uploading the same
                // photo twice stores it under two keys.
                String key = System.currentTimeMillis() + "_test.jpg";
                String token = getUploadToken();

                UpProgressHandler upProgressHandler = new UpProgressHandler() {
                    public void progress(String key, double percent) {
                        LogUtils.e("key" + key + "percent" + percent);
                    }
                };

                UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // Always false, so an upload runs until it completes or fails.
                        return  false;
                    }
                };

                // Sets no extra params, no MIME type and no CRC check; only the progress and
                // cancellation hooks are given.
                UploadOptions uploadOptions = new UploadOptions(null,
                        null, false, upProgressHandler, upCancellationSignal);
                /*filePath - 上传源的完整路径。
                key - 上传对象的目标名称（包含文件名数据，作为资源的唯一标识）。
                token - 合法的上传凭证。
                completionHandler - 上传完毕的回调函数。
                options - 可配置的属性及上传时的参数设置。*/
                uploadManager.put(filePath, key, token,
                    new UpCompletionHandler() {
                    // The outcome is only logged; the screen shows nothing on success or failure.
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        LogUtils.e("key"+key+",\r\n info=="+info+",\r\n response=="+response);
                    }
                }, uploadOptions);
            }
        });
    }

    @Override
    public void setIcBack() {

    }

    @Override
    public void setTv_next() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code that selectCamera uses. resultCode is ignored, and the file's
        // existence decides whether to show it, which skips a capture that wrote nothing.
        if (requestCode == 100){
            // path is set only by selectCamera, so it may be null here.
            if (path != null && new File(path).exists()){
                measureView.setPath(path);
            }
        }
    }

    /**
     * These base-class network hooks stay empty because this screen makes no AppApi calls.
     */
    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    private void selectCamera() {
        // The file name is the current time in whole seconds under the app's temp directory, so
        // two captures in the same second share a name.
        path = FileUtils.buildFile(AppUtils
                .getPath(this,AppUtils.StorageFile.tempfile) + String.valueOf(System.currentTimeMillis()/1000) + ".jpg",false).getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE,null);
        // EXTRA_OUTPUT makes the camera save the full-size image at path instead of returning a
        // thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile((new File(path))));
        startActivityForResult(intent, 100);
    }


    // 构造上传凭证
    private String getUploadToken() {
        // The scope is "develop" and the deadline is one hour ahead in Unix seconds; for example,
        // a current time of 1000000 gives 1003600.
        QiNiuPutPolicy qiNiuPutPolicy = new QiNiuPutPolicy("develop",(int)(System.currentTimeMillis()/1000)+3600);
        // The returnBody uses Qiniu magic variables, so the server reply lists the stored key,
        // file name, size, width and height. The double-brace HashMap is an anonymous subclass
        // filled in its initializer.
        qiNiuPutPolicy.setReturnBody(new JSONObject(new HashMap<String, String>(){
            {
                put("key","$(key)");
                put("name", "$(fname)");
                put("size", "$(fsize)");
                put("w", "$(imageInfo.width)");
                put("h", "$(imageInfo.height)");
            }
        }).toString());
        UrlSafeBase64.encodeToString(qiNiuPutPolicy.getPutPolicy());
        return null;
    }
}
