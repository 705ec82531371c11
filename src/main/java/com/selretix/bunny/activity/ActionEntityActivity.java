/*
 * Lists thirteen body parts, each with a fixed id and a cover picture, as a list that links to the
 * actions for that part. onCreate runs getData, which picks the picture host and builds the URL
 * and name-to-id tables. It then runs setData, which turns the parallel arrays into adapter rows,
 * and finally setListener. A tap checks login first, then passes the part's id and name to
 * ActionListActivity. A user who is not logged in is sent to the login screen instead.
 */
package com.selretix.bunny.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.selretix.bunny.R;
import com.selretix.bunny.adapter.ActionEntityAdapter;
import com.selretix.bunny.base.BaseCompatButterActivity;
import com.selretix.bunny.common.Config;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.ImageLoadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 动作库类表列表
 */

public class ActionEntityActivity extends BaseCompatButterActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @Override
    public int getLayout() {
        return R.layout.activity_action_entity;
    }

    private ListView listview;

    /**
     * Index i here matches index i in entityIdArray and in the picture array, so all three must
     * stay the same length and in the same order.
     */
    private String[] entityArray = { "颈椎", "肩关节", "肘关节", "腕关节", "腰部",
            "髋部", "膝关节", "踝关节", "足部", "躯干骨", "上肢骨", "下肢骨",
            "产后康复" };
    private String[] entityPicArray;
    List<String> entityList = Arrays.asList(entityArray);

    /**
     * Ids are powers of two; row 0, "颈椎", has id "2048", and row 6 has id "1".
     */
    private String[] entityIdArray={"2048","4","8","16","32","64","1","2","128",
            "256","512","1024","4096"};
    List<String> entityIdList = Arrays.asList(entityIdArray);
    private List<String> entityPicList;
    private ActionEntityAdapter adapter;
    private List<Map<String, ?>> data;
    private Map<String, String> rs;

    private String pic_address;
    private int valLen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listview = (ListView) findViewById(R.id.list_action_entity);
        getData();
        setData();
        setListener();
    }


    private void setListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CommonUtils.isLogined(context)){
                    MobclickAgentValue.onEvent(context, "movement_parts");
                    Bundle bundle = new Bundle();
                    // position is the adapter row, which getSource built in array order, so it
                    // indexes the parallel lists directly.
                    bundle.putString("jointId",entityIdList.get(position));
                    bundle.putString("jointName",entityList.get(position));
                    openActivity(ActionListActivity.class,bundle);
                }else {
                    openActivity(LoginActivity.class);
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setData() {
        tvTitle.setText("动作库");
        data = getSource();
        adapter = new ActionEntityAdapter(context,true);
        adapter.dataSource = data;
        adapter.utils = ImageLoadUtils.getInstance(context);
        listview.setAdapter(adapter);
    }

    /**
     * Environments 1 and 2 share one picture host, and environment 3 uses another. Each picture
     * URL is that host followed by the part id and "-v1.png", listed in entityIdArray order.
     */
    private void getData() {

        // picture host depends on the configured environment
        switch (Config.environment) {
            case 1:
                pic_address="http://7xti3f.com2.z0.glb.clouddn.com/joint/";
                break;
            case 2:
                pic_address="http://7xti3f.com2.z0.glb.clouddn.com/joint/";
                break;
            case 3:
                pic_address="http://img.laiyinhealth.com/joint/";
                break;
            default:
                break;
        }
        entityPicArray = new String[]{
                pic_address+"2048-v1.png",
                pic_address+"4-v1.png",
                pic_address+"8-v1.png",
                pic_address+"16-v1.png",
                pic_address+"32-v1.png",
                pic_address+"64-v1.png",
                pic_address+"1-v1.png",
                pic_address+"2-v1.png",
                pic_address+"128-v1.png",
                pic_address+"256-v1.png",
                pic_address+"512-v1.png",
                pic_address+"1024-v1.png",
                pic_address+"4096-v1.png"
        };
        entityPicList = Arrays.asList(entityPicArray);

        //数据key定义
        rs = new LinkedHashMap<String, String>();
        // Pairs names with ids only up to the shorter list. With both lists at 13 entries, rs gets
        // 13 pairs in insertion order.
        int keyLen = entityList != null ? entityList.size() : 0;
        int valLen = entityIdList != null ? entityIdList.size() : 0;
        if (keyLen > valLen) {
            keyLen = valLen;
        }
        for (int i = 0; i < keyLen; i++) {
            rs.put(entityList.get(i), entityIdList.get(i));
        }
    }

    /**
     * Each row map holds the keys actName, id and coverUrl, which the adapter reads. The loop runs
     * over entityList and indexes the other two lists by the same i.
     */
    private List<Map<String, ?>> getSource() {
        //数据源
        List<Map<String,?>> list=new ArrayList<>();
        for(int i=0;i<entityList.size();i++){
            Map<String,Object> item=new HashMap<>();
            item.put("actName",entityList.get(i));
            item.put("id",entityIdList.get(i));
            item.put("coverUrl",entityPicList.get(i));
            list.add(item);
        }
        return list;
    }


    /**
     * Opens a blocking HTTP connection, so it must not run on the main thread. It decodes the
     * response body into a Bitmap and returns null when an IOException occurs.
     */
    public Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Network, server and permission errors all do nothing here, because this screen is built
     * entirely from local arrays.
     */
    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }
}
