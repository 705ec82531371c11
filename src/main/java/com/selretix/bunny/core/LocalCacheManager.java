/*
 * Keeps the app's reference data (labels, therapists, hospitals, diseases and addresses) in the
 * shared LocalLbleAndInfoCache singleton and moves it between JSON files in app storage, bundled
 * assets and that cache. Loaders read a saved file first and fall back to an asset of the same
 * name; when nothing loads, the disease and hospital loaders ask AppApi to fetch from the network.
 * Server updates pass through mergeIncremental, which replaces entries by id and appends new ones.
 * The merged list is cached, written back to file and used to refresh derived data such as
 * recommended labels and therapist hospital names. Background work runs on RxJava io or
 * computation threads, and most results come back on the main thread.
 */
package com.selretix.bunny.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.bean.Address;
import com.selretix.bunny.bean.Containble;
import com.selretix.bunny.bean.Desease;
import com.selretix.bunny.bean.Hospital;
import com.selretix.bunny.bean.Label;
import com.selretix.bunny.bean.Province;
import com.selretix.bunny.bean.Therapist;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 从本地获得或者存到本地
 */

public class LocalCacheManager {
    /**
     * Holds the application context rather than the caller's, so a manager kept around longer than
     * an Activity does not keep that Activity alive; used for storage paths and asset reads.
     */
    private Context appContext;
    /**
     * One Gson instance, shared by saveToFile and loadList for writing and reading the cached
     * lists.
     */
    private Gson gson;
    /**
     * The process-wide cache singleton; every async callback in this class writes its results into
     * these shared fields.
     */
    public LocalLbleAndInfoCache localCache;

    public LocalCacheManager(Context context) {
        this.appContext = context.getApplicationContext();
        gson = new GsonBuilder().create();
        localCache = LocalLbleAndInfoCache.getInstance();
    }


    /**
     * Returns at most the first 10 elements that contain the prefix, in list order, and stops
     * scanning once the tenth is found. A null list gives null, and an empty list gives an empty
     * result.
     */
    public static <T extends Containble> List<T> findMatches(List<T> list, String prefix) {
        if(list == null)
            return null;
        List<T> matches = new ArrayList<>();
        for (T value : list) {
            if (!value.contain(prefix))
                continue;
            matches.add(value);
            if(matches.size() >= 10) //返回前10项
                break;
        }
        return matches;
    }

    /**
     * Keeps only Hospital elements that contain the prefix and lie in another known province;
     * other element types are dropped. With provinceId 5, hospitals with provinceId 5 or 0 are
     * skipped and one with 7 is kept. A null list gives null, and there is no size cap.
     */
    public static <T extends  Containble> List<T> filterHospitalsOutsideProvince(List<T> list, String prefix, int provinceId) {
        if(list == null)
            return null;
        List<T> matches = new ArrayList<>();
        for (T value : list) {
            if (!value.contain(prefix))
                continue;
            if (value instanceof Hospital) {
                Hospital hospital = (Hospital)value;
                if(hospital.provinceId == provinceId || hospital.provinceId == 0)
                    continue;
                matches.add(value);
            }
        }
        return matches;
    }

    /**
     * Mirrors the province filter for Desease elements: it keeps entries that contain the prefix
     * whose joint is neither the given one nor 0, and drops anything that is not a Desease.
     */
    public static <T extends  Containble> List<T> filterDeseasesOutsideJoint(List<T> list, String prefix, int joint) {
        if(list == null)
            return null;
        List<T> matches = new ArrayList<>();
        for (T value : list) {
            if (!value.contain(prefix))
                continue;
            if (value instanceof Desease) {
                Desease desease = (Desease)value;
                if (desease.joint == joint || desease.joint == 0)
                    continue;
                matches.add(value);
            }
        }
        return matches;
    }

    /**
     * 绑定住址和治疗师
     * @param therapists
     * @param hospitals
     * @return
     */
   public  static List<Therapist> bindHospitalsToTherapists(List<Therapist> therapists, List<Hospital> hospitals) {
        // The result holds the same Therapist objects in the same order, each changed in place by
        // bindHospital. The hospitals list must already be sorted by ascending id for the search
        // to find matches.
        List<Therapist> resultList = new ArrayList<>();
        for (Therapist therapist : therapists) {
            resultList.add(bindHospital(hospitals, therapist));
        }
        return resultList;
    }

    /**
     * 绑定住址和治疗师的具体过程，这是个二分查找法
     * @param hospitals
     * @param therapist
     * @return
     */
    public static Therapist bindHospital(List<Hospital> hospitals, final Therapist therapist) {
        // Binary search on hospital id, so hospitals must be sorted ascending by id. For ids
        // [2,5,9] and hospitalId 9: mid=1 gives 5<9, so start=2; mid=2 matches, and the address
        // and name are copied onto the therapist. If nothing matches, the therapist comes back
        // unchanged.
        int start = 0, end = hospitals.size()-1;
        while(start <= end) {
            // Written as start + (end - start) / 2 so that the sum of two large indexes cannot
            // overflow int.
            int mid = start + (end - start) / 2;
            if(hospitals.get(mid).id == therapist.hospitalId) {
                Hospital hospital = hospitals.get(mid);
                therapist.hospitalAdd = hospital.address;
                therapist.hospitalName = hospital.name;
                return therapist;
            } else if (hospitals.get(mid).id> therapist.hospitalId) {
                end = mid - 1;
            } else {
                start = mid + 1;
            }
        }
        return therapist;
    }

    /**
     * 把列表存入文件中
      * @param context
     * @param list
     * @param filename
     * @param <T>
     */
    public <T> void saveAsync(final Context context, final List<T> list, final String filename) {
        Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // The write runs on an io thread because of subscribeOn below; the log in
                // onCompleted then runs on the main thread.
                saveToFile(context, list, filename);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.e("缓存本地数据完成");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(T t) {

                    }
                });
    }
    /**
     * 保存到文件中
     * @param context
     * @param list
     * @param filename
     * @param <T>
     */
    public <T> void saveToFile(Context context, List<T> list, String filename) {
        // Slashes are removed from the name, so "a/b" is saved as the single file "ab" directly
        // under the storage directory, matching the name loadList looks up.
        String basePath = AppUtils.getPath(context, AppUtils.StorageFile.file);
        filename = filename.replaceAll("\\/", "");
        File file = new File(basePath, filename);
        try {
            // Any IOException from creating or writing the file is only printed, so callers cannot
            // tell whether the save worked.
            if (!file.exists()) {
                file.createNewFile();
            }
            String json = gson.toJson(list);
            FileUtils.writeStringToFile(file, json);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把网页获取的数据和原始数据合并
     * @param list
     * @param update
     * @param <T>
     */
    public  <T extends Comparable> void mergeAndCacheAsync( final Context context,
            final List<T> list, final List<T> update, final AppApi.Action action, final ApiRequestListener listener) {
        // Merges on an io thread; the switch in onNext then runs on the main thread, so the cache
        // fields are replaced there.
        Observable.create(new Observable.OnSubscribe<List<T>>() {
            @Override
            public void call(Subscriber<? super List<T>> subscriber) {
                subscriber.onNext(mergeIncremental(context, list, update));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<T>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<T> list) {
                        // Each case stores the merged list in its cache field, persists it under
                        // the file name mapped to the action, and runs a follow-up. Labels
                        // recompute the recommended subset, therapists are re-bound to hospital
                        // names, and hospitals and diseases notify the listener with the matching
                        // HAS_UPDATE action.
                        switch (action) {
                            case UPDATE_LABLE:
                                localCache.labels =  (List<Label>)list;
                                saveAsync(context, list, AppApi.actionPaths.get(action));
                                cacheRecommendedLabels((List<Label>) list);
                                break;
                            case UPDATE_THEAPISTS:
                                localCache.therapists = (List<Therapist>)list;
                                saveAsync(context, list, AppApi.actionPaths.get(action));
                                // Needs localCache.hospitals to be loaded as well;
                                // relinkTherapists does nothing until both lists are present.
                                relinkTherapists();
                                break;
                            case UPDATE_HOSPITALS:
                                localCache.hospitals = (List<Hospital>)list;
                                saveAsync(context, list, AppApi.actionPaths.get(action));
                                listener.onSuccess(AppApi.Action.HAS_UPDATE_HOSPITALS, true);
                            break;
                            case UPDATE_DISEAES:
                                localCache.diseases = (List<Desease>)list;
                                saveAsync(context, list, AppApi.actionPaths.get(action));
                                listener.onSuccess(AppApi.Action.HAS_UPDATE_DISEAES, true);
                                break;
                        }
                    }
                });
    }

    /**
     * 合并列表，获得的都是按照id为标准从小到大排列的list，一定要重写泛型类的compareTo
     * @param list
     * @param update
     * @param <T>
     * @return
     */
    public <T extends Comparable> List<T> mergeIncremental(Context context, List<T> list, List<T> update) {
        // An empty or null base list returns the update list object itself, and an empty update
        // returns the base list, so the result may alias either argument.
        if (list == null || list.size() == 0) {
            LogUtils.e("增量返回新数据");
            return update;
        }
        if (update == null || update.size() == 0) {
            LogUtils.e("增量新数据为零，返回老数据");
            return list;
        }
        // Both lists are sorted in place, which changes the caller's lists. T's compareTo and
        // equals must both work on id for binarySearch below to find matches.
        Collections.sort(list);
        Collections.sort(update);
        //记录更新时新增的
        List<T> add = new ArrayList<>();
        // Each update either replaces the equal existing entry at the same index or is collected
        // as new. With base ids [1,3,5] and update ids [3,4], id 3 replaces index 1 and id 4 is
        // appended, giving [1,3,5,4].
        for (T value : update) {
            int index = binarySearch(list, value);
            if (index != -1) {
                list.remove(index);
                list.add(index, value);
            } else {
                add.add(value);
            }
        }
        // New entries are appended after the loop, so the result stays sorted only when every new
        // id is larger than all existing ones.
        list.addAll(add);
        return list;
    }

    /**
     * 过滤得到热门标签
     * @param labels
     * @return
     */
    public List<Label> filterRecommendedLabels(List<Label> labels) {
        // A label counts as recommended only when its recommend field equals exactly 1; the input
        // order is kept.
        List<Label> recommendedLabels = new ArrayList<>();
        for (Label label : labels) {
            if(label.recommend == 1) {
                recommendedLabels.add(label);
            }
        }
        return recommendedLabels;
    }
    /**
     * 二分法查找
     * @param list
     * @param target
     * @param <T>
     * @return
     */
    public <T> int binarySearch(List<T> list, T target) {
        // A match is decided by equals, and the direction is decided by compareTo, so the list
        // must be sorted in the same order compareTo defines. For [1,3,5,7] and target 5: mid=1
        // holds 3, which is smaller, so start=2; mid=2 is equal, so the result is 2. A missing
        // target gives -1.
        int start = 0, end = list.size()-1;
        while(start <= end) {
            int mid = start + (end - start) / 2;
            Comparable<T> midValue = (Comparable<T>)list.get(mid);
            if (list.get(mid).equals(target)) {
                return mid;
            }
            if (midValue.compareTo(target) > 0) {
                end = mid - 1;
            } else {
                start = mid + 1;
            }
        }
        return  -1;
    }
    /**
     * 为了不每次都要计算，计算热门标签，其他的标签要点击才出来
     * @param labels
     */
    public void cacheRecommendedLabels(final List<Label> labels) {
        // Filtering runs on a computation thread; recommendLabels in the cache is replaced on the
        // main thread once the result arrives.
        Observable.create(new Observable.OnSubscribe<List<Label>>() {
            @Override
            public void call(Subscriber<? super List<Label>> subscriber) {
                subscriber.onNext(filterRecommendedLabels(labels));
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Label>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Label> recommendLabels) {
                        if(recommendLabels != null) {
                            LogUtils.e("获得热门标签");
                            localCache.recommendLabels = recommendLabels;
                        }
                    }
                });
    }
    /**
     * Re-binding happens only when both hospitals and therapists are already cached, and the bound
     * list replaces localCache.therapists asynchronously.
     */
    public void relinkTherapists() {
        if (localCache.hospitals != null && localCache.therapists != null) {
            bindTherapistsAsync(localCache.therapists, localCache.hospitals);
        }
    }
    /**
     * Reads the asset synchronously on the calling thread and joins its lines without separators
     * before parsing. The string under the "data" key is parsed as a flat list of Province rows,
     * one per city.
     */
    public List<Address> loadAddressesFromAssets() throws IOException, JSONException {
        InputStream is = appContext.getAssets().open("location.json");
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        String line;
        StringBuffer buffer = new StringBuffer();
        while ((line = bufferedReader.readLine()) != null) {
            buffer.append(line);
        }
        String addresses = buffer.toString();
        JSONObject jsonObject = new JSONObject(addresses);
        LogUtils.e(jsonObject.getString("data"));
        List<Province> dataList = new GsonBuilder().create().fromJson(jsonObject.getString("data"),
                new TypeToken<List<Province>>(){}.getType());
        List<Address> addressList = new ArrayList<>();
        // index holds the province_id of the last row that started a group. A new Address is made
        // only when the id changes, so rows must be contiguous per province; a province with id 0
        // never starts a group.
        int index = 0;
        for (int i = 0; i < dataList.size(); i++) {
            Address address = new Address();
            //把省存到地址类里
            Province province = dataList.get(i);
            if (index != province.province_id) {
                address.province_name = province.province_name;
                address.province_id = province.province_id;
                // 把地址类里的省的城市存起来
                List<Province> temp = new ArrayList<Province>();
                // Scans the whole row list for this province's cities, so the grouping costs rows
                // squared. Rows (1,A),(1,B),(2,C) give province 1 with cities A and B, then
                // province 2 with city C.
                for (int m = 0; m < dataList.size(); m++) {
                    Province city = new Province();
                    if (address.province_id == dataList.get(m).province_id) {
                        city.city_id = dataList.get(m).city_id;
                        city.city_name = dataList.get(m).city_name;
                        temp.add(city);
                    }
                }
                address.citys = temp;
                index = province.province_id;
                //查过该省的城市存入就存入地址list
                addressList.add(address);
            }
        }
        // The parsed result also replaces the shared cache's address list before it is returned.
        localCache.addresses = addressList;
        return localCache.addresses;
    }

    /**
     * Binding runs on a computation thread. The returned therapists replace localCache.therapists
     * on the main thread, and because bindHospital mutates them in place, the objects already held
     * are updated too.
     */
    public void bindTherapistsAsync(final List<Therapist> therapists, final List<Hospital> hospitals) {
        Observable.create(new Observable.OnSubscribe<List<Therapist>>() {
            @Override
            public void call(Subscriber<? super List<Therapist>> subscriber) {
                subscriber.onNext(bindHospitalsToTherapists(therapists, hospitals));
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Therapist>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Therapist> resultList) {
                        if (resultList != null) {
                            LogUtils.e("治疗师和医院关联");
                            localCache.therapists = resultList;
                        }
                    }
                });
    }

    /**
     * Returns the list created on entry right away, before the asset is read; the parsed addresses
     * reach the caller only through listener.onSuccess and the cache.
     */
    public  List<Province> loadAddressesAsync(final ApiRequestListener listener) {
        final List<Province> addressList = new ArrayList<>();
        final AssetManager assetManager = appContext.getAssets();
        Observable.create(new Observable.OnSubscribe<List<Address>>() {
            @Override
            public void call(Subscriber<? super List<Address>> subscriber) {
                try {
                    InputStream is = assetManager.open("location.json");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                    String line;
                    StringBuffer buffer = new StringBuffer();
                    while ((line = bufferedReader.readLine()) != null) {
                        buffer.append(line);
                    }
                    String addresses = buffer.toString();
                    JSONObject jsonObject = new JSONObject(addresses);
                    List<Province> dataList = new GsonBuilder().create().fromJson(jsonObject.getString("data"),
                            new TypeToken<List<Province>>(){}.getType());
                    LogUtils.e(dataList.size() + "--------------");
                    List<Address> addressList = new ArrayList<>();
                    int index = 0;
                    for (int i = 0; i < dataList.size(); i++) {
                        Address address = new Address();
                        //把省存到地址类里
                        Province province = dataList.get(i);
                        if (index != province.province_id) {
                            address.province_name = province.province_name;
                            address.province_id = province.province_id;
                            // 把地址类里的省的城市存起来
                            List<Province> temp = new ArrayList<Province>();
                            for (int m = 0; m < dataList.size(); m++) {
                                Province city = new Province();
                                if (address.province_id == dataList.get(m).province_id) {
                                    city.city_id = dataList.get(m).city_id;
                                    city.city_name = dataList.get(m).city_name;
                                    temp.add(city);
                                }
                            }
                            address.citys = temp;
                            index = province.province_id;
                            //查过该省的城市存入就存入地址list
                            addressList.add(address);
                        }
                    }
                    subscriber.onNext(addressList);
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(new Throwable(e));
                } catch (JSONException e) {
                    e.printStackTrace();
                    subscriber.onError(new Throwable(e));
                }

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Address>>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LogUtils.e(e.getMessage());
                        listener.onError(AppApi.Action.LOCAL_ADDRESS, null);
                    }
                    @Override
                    public void onNext(List<Address> addresses) {
                        // The listener is called before localCache.addresses is set, so code run
                        // inside onSuccess still sees the previous cache value.
                        listener.onSuccess(AppApi.Action.LOCAL_ADDRESS, addresses);
                        localCache.addresses = addresses;
                    }
                });
        return addressList;
    }

    /***
     * 加载病患
     * @param listener
     * @param userToken
     * @param context
     * @param java
     */
    public void loadDeseases(final ApiRequestListener listener, final String userToken,
                                final Context context, final String java) {
        Observable.create(new Observable.OnSubscribe<List<Desease>>() {
            @Override
            public void call(Subscriber<? super List<Desease>> subscriber) {
                    // loadList returns null when neither the saved file nor the asset can be read,
                    // and that null is what triggers the network request in onNext.
                    subscriber.onNext(loadList(AppApi.actionPaths.get(AppApi.Action.UPDATE_DISEAES), new Desease()));
                }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Desease>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Desease> list) {
                        // A null cache result sends the request to AppApi.updateDiseases;
                        // otherwise the cached list is passed to the listener under
                        // UPDATE_DISEAES.
                        if (list == null) {
                            AppApi.updateDiseases(context, "1", userToken, listener, java);
                        } else {
                            listener.onSuccess(AppApi.Action.UPDATE_DISEAES, list);
                        }
                    }

                });

    }
    /*
    异步加载医院
     */
    public void loadHospitals(final ApiRequestListener listener, final Context context, final String userToken) {
        Observable.create(new Observable.OnSubscribe<List<Hospital>>() {
            @Override
            public void call(Subscriber<? super List<Hospital>> subscriber) {
                // Same pattern as loadDeseases: the file or asset is read on an io thread, and a
                // null result falls back to AppApi.updateHospitals.
                subscriber.onNext(loadList(AppApi.actionPaths.get(AppApi.Action.UPDATE_HOSPITALS), new Hospital()));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Hospital>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Hospital> list) {
                        if(list == null) {
                            AppApi.updateHospitals(context, "1", listener, userToken);
                        } else {
                            listener.onSuccess(AppApi.Action.UPDATE_HOSPITALS, list);
                        }
                    }
                });
    }

    /**
     * 加载列表
     *
     * @param fileName
     * @return
     */
    public <T> List<T> loadList(String fileName, T t) {
        // An empty or null name returns null at once. The sample object t serves only to choose
        // the Gson list type through instanceof, since the generic T is erased at runtime.
        if (TextUtils.isEmpty(fileName))
            return null;
        try {
            String rootPath = AppUtils.getPath(appContext, AppUtils.StorageFile.file);
            // Strips slashes the same way saveToFile does, so a name saved there is found here,
            // and the asset fallback uses that same stripped name.
            fileName = fileName.replaceAll("\\/", "");
            File file = new File(rootPath, fileName);
            String json;
            List<T> list = null;
            // A saved file takes priority; the bundled asset is read only when no file exists yet
            // in app storage.
            if (!file.exists()) {
                LogUtils.e("assetManger中取");
                InputStream is = appContext.getAssets().open(fileName);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                String line;
                StringBuffer buffer = new StringBuffer();
                String jsonData = new String("");
                while ((line = bufferedReader.readLine()) != null) {
                    buffer.append(line);
                }
                jsonData = buffer.toString();
                Type type = null;
                if (t instanceof Label)
                    type = new TypeToken<List<Label>>(){}.getType();
                else if (t instanceof Hospital)
                    type = new TypeToken<List<Hospital>>(){}.getType();
                else if (t instanceof Therapist)
                    type = new TypeToken<List<Therapist>>(){}.getType();
                else if(t instanceof Desease)
                    type =  new TypeToken<List<Desease>>(){}.getType();
                list = gson.fromJson(jsonData, type);
                return list;
            } else{
                LogUtils.e("文件中取");
                json = FileUtils.readFileToString(file);
                Type type = null;
                if (t instanceof Label)
                    type = new TypeToken<List<Label>>(){}.getType();
                else if (t instanceof Hospital)
                    type = new TypeToken<List<Hospital>>(){}.getType();
                else if(t instanceof Desease)
                    type = new TypeToken<List<Desease>>(){}.getType();
                else if (t instanceof Therapist)
                    type = new TypeToken<List<Therapist>>(){}.getType();
                list = gson.fromJson(json, type);
                return list;
            }
        } catch (IOException e) {
            // Any read failure, including a missing asset, returns null, which callers treat as a
            // signal to fetch from the network.
            e.printStackTrace();
            return null;
        }
    }

    public void buildHospitalTherapistMap() {
        Observable.create(new Observable.OnSubscribe<Map<Integer, List<Therapist>>>() {
            @Override
            public void call(Subscriber<? super Map<Integer, List<Therapist>>> subscriber) {
                // Every hospital gets an entry, even an empty list, while therapists whose
                // hospitalId matches no hospital appear nowhere. If either cached list is null,
                // the map stays empty.
                Map<Integer, List<Therapist>> hospitalTherapistsMap = new HashMap <Integer, List<Therapist>>();
                if (localCache != null && localCache.hospitals != null && localCache.therapists != null) {
                    List<Therapist> therapists;
                    for (Hospital hospital : localCache.hospitals) {
                        therapists = new ArrayList<>();
                        for (Therapist therapist : localCache.therapists) {
                            if (hospital.id == therapist.hospitalId) {
                                therapists.add(therapist);
                            }
                        }
                        hospitalTherapistsMap.put(hospital.id, therapists);
                    }
                }
                // The map is stored in the cache directly on the computation thread, not through
                // the main-thread onNext below.
                localCache.hospitalTherapists = hospitalTherapistsMap;
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<Integer, List<Therapist>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Map<Integer, List<Therapist>> m) {
                        LocalCacheManager.this.localCache.hospitalTherapists = m;
                    }
                });
    }
    public List<Therapist> getTherapistsByHospital(int id) {
        // Relies on hospitalTherapists having been set, as buildHospitalTherapistMap does; a
        // hospital id with no entry returns null.
        return localCache.hospitalTherapists.get(id);
    }
}
