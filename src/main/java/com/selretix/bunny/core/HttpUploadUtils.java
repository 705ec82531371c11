/*
 * Uploads pictures and files to storage through the Qiniu UploadManager, naming most objects under
 * a folder derived from the user's phone number. uploadImages drops images without a path and
 * compresses each one on an IO thread. On the main thread it then hands each path and its bytes to
 * uploadBytes. Every successful completion fills the next slot of uploadedKeys, and the listener
 * hears once the last slot is filled or on a failure. uploadIndex, imageCount, uploadedKeys and
 * cancelled are shared by all of these calls, so one instance carries one batch at a time.
 */
package com.selretix.bunny.core;

import android.content.Context;
import android.text.TextUtils;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.bean.SelectImage;
import com.selretix.bunny.common.Config;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.CompressBitmap;
import com.selretix.bunny.utils.FileUtils;
import com.selretix.bunny.utils.LogALiUtils;
import com.selretix.bunny.utils.Validator;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HttpUploadUtils {

    public interface UploadListener {
        void onUpLoadSuccess(int uploadIndex, String[] uploadedKeys);
        void onUpLoadFailue();
    }

    /**
     * Retries up to three times and points both zone addresses at the same host from
     * Config.getUploadHost().
     */
    Configuration config = new Configuration.Builder()
            .retryMax(3)
            .connectTimeout(30)
            .responseTimeout(5)
            .zone(new FixedZone(new ServiceAddress(Config.getUploadHost()), new ServiceAddress(Config.getUploadHost())))
            .build();

    // 重用uploadManager。一般地，只需要创建一个uploadManager对象
    UploadManager uploadManager = new UploadManager(config);

    Context context;
    /**
     * Must be set before uploads finish: the completion handlers call it without a null check, and
     * only onError checks.
     */
    public UploadListener listener;
    public String accessKey;
    public String secretKey;
    //用户标志
    String userFolder;


    //上传成功的文件的索引
    public int uploadIndex;
    //要上传的图片的总数
    public int imageCount;
    //是否取消上传
    public boolean cancelled;
    //是否正在上传
    public boolean uploading;
    /**
     * Kept so findImage can map a path back to its image and type during uploadBytes.
     */
    public List<SelectImage> images;

    //保存上传成功的文件的key
    public String[] uploadedKeys;

    /**
     * Timing fields for the compression and upload durations sent to LogALiUtils under "a2" and
     * "a3".
     */
    private long compressStartTime;
    private long uploadStartTime;
    private long compressEndTime;
    private long uploadEndTime;
    private long compressDuration;
    private long uploadDuration;
    /**
     * userFolder becomes the phone number from CommonUtils encoded with Validator.encodeMobile, or
     * "guest" when no phone number is found; it prefixes most object keys.
     */
    public HttpUploadUtils(Context context, String accessKey, String secretKey) {
        this.context = context;
        userFolder = CommonUtils.getPhone(context);
        LogUtils.e("HttpUploadUtils"+userFolder);
        if(!TextUtils.isEmpty(userFolder)){
            userFolder = String.valueOf(Validator.encodeMobile(userFolder));
        }else {
            userFolder = "guest";
        }
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public UploadListener getListener() {
        return listener;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    //从Observable中筛选中指定的值，抽象成新的Observable
    //异步处理图片
    public void uploadImages(List<SelectImage> images) {
        // The count excludes images with empty paths, since those are filtered out below.
        imageCount = 0;
        for (SelectImage image : images) {
            if (!TextUtils.isEmpty(image.path)) {
                imageCount++;
            }
        }
        // One slot per image that will actually be uploaded; for example, three images with one
        // empty path give two slots.
        uploadedKeys = new String[imageCount];
        // Reset so that a failure from an earlier batch, which left cancelled true, doesn't cancel
        // this one through the cancellation signal.
        cancelled = false;
        uploadIndex = 0;
        this.images = images;
        Observable.from(images)
                //过滤掉空图片数据
                .filter(new Func1<SelectImage, Boolean>() {
                    @Override
                    public Boolean call(SelectImage image) {
                        if (TextUtils.isEmpty(image.path)) {
                            return false;
                        }
                        return true;
                    }
                })
                //压缩图片转化成新的Observable
                //图片压缩
                .flatMap(new Func1<SelectImage, Observable<HashMap<String, byte[]>>>() {
                    @Override
                    public Observable<HashMap<String, byte[]>> call(final SelectImage selectImage) {
                        return Observable.create(new Observable.OnSubscribe<HashMap<String, byte[]>>() {
                            @Override
                            public void call(Subscriber<? super HashMap<String, byte[]>> subscriber) {
                                // uploading turns true only once the first compression begins, not
                                // when uploadImages is called.
                                uploading = true;
                                HashMap<String, byte[]> bytesMap = new HashMap<>();
                                compressStartTime = System.currentTimeMillis();
                                // An exception from reading or compressing the image goes to
                                // onError below, which ends the whole batch.
                                byte[] bytes = CompressBitmap.compressByteArray(CompressBitmap.getImage(selectImage.path));
                                bytesMap.put(selectImage.path, bytes);
                                compressEndTime = System.currentTimeMillis();
                                compressDuration = compressEndTime - compressStartTime;
                                LogALiUtils.getInstance().log("a2",compressDuration);
                                // Emits a map holding exactly one entry: the image path mapped to
                                // its compressed bytes.
                                subscriber.onNext(bytesMap);

                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    //压缩完成后会回调到这里
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onUpLoadFailue();
                        }
                        uploading = false;
                    }

                    //压缩图片完成
                    //执行上传图片
                    @Override
                    public void onNext(Object o) {
                        // Each map carries one path, so this loop starts a single upload per
                        // emitted image.
                        HashMap<String, byte[]> o1 = (HashMap<String, byte[]>) o;
                        Iterator iter = o1.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            String key = (String) entry.getKey();
                            byte[] val = (byte[]) entry.getValue();
                            uploadBytes(val, key);
                        }
                    }
                });
    }

    /**
     * 根据path，查找图片
     */
    public SelectImage findImage(String path) {
        // Returns the first image whose path equals the given one; path must not be null when
        // images is non-empty.
        if (images == null || images.size() == 0) {
            return null;
        }
        for (SelectImage image : images) {
            if (path.equals(image.path)) {
                return image;
            }
        }
        return null;
    }

    /**
     * 上传图片文件
     */
    public void uploadBytes(byte[] data, String str) {
        uploadStartTime = System.currentTimeMillis();
        // A fresh token is built for each upload from the environment name and the keys.
        String token = Validator.getUploadToken(getEnvironment(), accessKey, secretKey);
        // The cancellation signal reads the cancelled field, so a failed upload that sets it lets
        // the library stop uploads still running.
        UploadOptions uploadOptions = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    public void progress(String key, double percent) {
                        LogUtils.e("key" + key + "percent" + percent);
                    }
                }, new UpCancellationSignal() {
            public boolean isCancelled() {
                return cancelled;
            }
        });
        // Type 2 goes under "avatar/" and every other type under userFolder, both with the current
        // millis before the name. A path not found in images gets userFolder and the name with no
        // slash or time, for example "guest" followed directly by the name.
        String filename = "";
        SelectImage img = findImage(str);
        if (img != null) {
            if(img.type == 1)
                filename = userFolder + "/" + System.currentTimeMillis() + FileUtils.getFileName(str);
            else if( img.type == 2)
                filename = "avatar/" + System.currentTimeMillis() + FileUtils.getFileName(str);
            else
            filename = userFolder + "/" + System.currentTimeMillis() + FileUtils.getFileName(str);
        } else {
            filename = userFolder + FileUtils.getFileName(str);
        }
        uploadManager.put(data, filename, token,
                new UpCompletionHandler() {
                    public void complete(String key,
                                         ResponseInfo info,
                                         JSONObject response) {
                        LogUtils.e("key" + key + ",\r\n info==" + info + ",\r\n response==" + response);
                        // Slots fill in completion order, not list order. With imageCount 3, the
                        // third success writes slot 2, sees 2 == 3 - 1, reports, resets
                        // uploadIndex to 0 and then increments it to 1; uploadImages sets it back
                        // to 0 for the next batch.
                        if (info.error == null && info.isOK()) {
                            uploadedKeys[uploadIndex] = key;
                            if (uploadIndex == imageCount - 1) {
                                uploading = false;
                                listener.onUpLoadSuccess(uploadIndex, uploadedKeys);
                                uploadIndex = 0;
                            }
                            uploadEndTime = System.currentTimeMillis();
                            uploadDuration = uploadEndTime - uploadStartTime;
                            LogALiUtils.getInstance().log("a3", uploadDuration);
                            uploadIndex++;
                        } else {
                            // A failure sets cancelled so that the cancellation signal of uploads
                            // still pending returns true, and the listener hears of the failure.
                            cancelled = true;
                            uploading = false;
                            listener.onUpLoadFailue();
                        }
                    }
                }, uploadOptions);

    }

    /**
     * Environments 1 and 2 both map to "develop", 3 maps to "production", and anything else maps
     * to null, which is passed on to the token builders as is.
     */
    public String getEnvironment() {
        String environmrnt = null;
        switch (Config.environment) {
            case 1:
                environmrnt = "develop";
                break;
            case 2:
                environmrnt = "develop";
                break;
            case 3:
                environmrnt = "production";
                break;
            default:
                break;
        }
        return environmrnt;
    }

    /**
     * 上传文件
     */
    public void uploadFile(String data) {
        // Reuses the batch fields for a single upload; uploadIndex is left as the last batch set
        // it and is passed to onUpLoadSuccess unchanged.
        imageCount = 1;
        uploadedKeys = new String[imageCount];
        cancelled = false;

        // The file upload uses Validator.getUploadFileToken rather than the image token.
        String uploadToken = Validator.getUploadFileToken(getEnvironment(),accessKey,secretKey);
        UploadOptions uploadOptions = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    public void progress(String key, double percent) {
                        LogUtils.e("key" + key + "percent" + percent);
                    }
                }, new UpCancellationSignal() {
            public boolean isCancelled() {
                return cancelled;
            }
        });
        // Unlike the image path, data here is a local file path and put uploads that file; the key
        // is userFolder/<millis><name>.
        String filename = userFolder + "/"  + System.currentTimeMillis() + FileUtils.getFileName(data);
        LogUtils.e(filename);
        uploadManager.put(data, filename, uploadToken,
                new UpCompletionHandler() {
                    public void complete(String key,
                                         ResponseInfo info,
                                         JSONObject response) {
                        // On success the key fills the single slot; uploading is not touched here,
                        // only on failure.
                        if (info.error == null && info.isOK()) {
                            LogUtils.e("11111111111111111111");
                            uploadedKeys[0] = key;
                            listener.onUpLoadSuccess(uploadIndex, uploadedKeys);

                        } else {
                            LogUtils.e("11111111111111111111");

                            cancelled = true;
                            uploading = false;
                            listener.onUpLoadFailue();
                        }
                        LogUtils.e("key" + key + ",info==" + info + ",response==" + response);
                        LogUtils.e("-----------------------------------------");
                    }
                }, uploadOptions);

    }
}
