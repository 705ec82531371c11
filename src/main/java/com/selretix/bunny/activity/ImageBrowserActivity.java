/*
 * Full-screen preview of local image paths in a swipeable pager, where the user can tick or untick
 * each picture into a selection capped at a maximum count. onCreate reads the passed bean first
 * because getViews builds the adapter from urls and setViews reads nowIndex. The shared
 * selectImages list is changed only by the check button and read by updateTopAndBottom, which
 * refreshes the selected-count label and the check state whenever the page or the selection
 * changes. Finish forwards the selection to one of two screens depending on the limit, while back
 * returns the selection and urls as a result.
 */
package com.selretix.bunny.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selretix.api.utils.DensityUtil;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.ChooseImageTempBean;
import com.selretix.bunny.bean.SelectImage;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.view.pulltozoomview.LyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImageBrowserActivity extends BaseActivity {
    public static final String PARAM_DATAS="param_urls_image";//传递ChooseImageTempBean对象的key

    private PhotoViewAdapter adapter;//viewpager适配器

    private List<String> urls;//用来显示的url
    private List<SelectImage> selectImages;//用来显示是否选中

    //控件
    private TextView pb_tv_finish;//完成
    private TextView pb_tv_index;//已选数量
    private TextView pb_tv_size;
    private ImageView bu_check;//选择框
    private LyViewPager viewPager;

    /**
     * Kept equal to the visible page by onPageSelected, so the check button always acts on the
     * picture on screen.
     */
    private int nowIndex;//当前是第几张
    /**
     * Upper bound on selectImages.size() enforced in onClick; a value of exactly 1 also switches
     * the Finish target.
     */
    private int num;//最多选择多少张

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);

        getDatas();//得到传递过来的数据
        getViews();//得到view
        setViews();//设置view
        setListeners();//设置监听器
    }

    /**
     * 得到传递过来的数据，必须是有PARAM_DATAS的ChooseImageTempBean对象传过来
     * urls要显示的url列表
     * selectImages要选择的图片列表
     * 要显示的第几张图片，viewptaer会用到
     */
    private void getDatas(){
        Bundle bundle=getIntent().getExtras();

        num=getIntent().getIntExtra("num",0);
        // getIntExtra yields 0 when the extra is absent, so a missing limit and an explicit 0 both
        // become 9.
        if (num==0)num=9;

        if (bundle!=null) {
            ChooseImageTempBean datas = (ChooseImageTempBean) bundle.getSerializable(PARAM_DATAS);
            urls=datas.urls;
            selectImages=datas.selectImages;
            nowIndex=datas.index;
            // An absent selection becomes an empty list so the later size, add, remove and
            // contains calls have a list to work on.
            if (selectImages==null) selectImages=new ArrayList<>();
        }
    }

    @Override
    public void getViews() {
        super.getViews();

        initTitleBar();
        pb_tv_finish= (TextView) findViewById(R.id.pb_tv_finish);
        pb_tv_index= (TextView) findViewById(R.id.pb_tv_index);//已选数量
        pb_tv_size= (TextView) findViewById(R.id.pb_tv_psize);
        viewPager=(LyViewPager) findViewById(R.id.viewpager);//viewpager
        bu_check=(ImageView) findViewById(R.id.title_button);//是否选择了当前图片
        // The adapter is given the same list objects held here, so it sees later changes to them.
        adapter=new PhotoViewAdapter(urls,selectImages);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void setViews() {
        super.setViews();
        pb_tv_size.setVisibility(View.INVISIBLE);
        tv_title.setText("预览照片");
        bu_check.setVisibility(View.VISIBLE);
        // 12dp is converted to pixels so the check icon's touch padding scales with screen
        // density.
        int padding= DensityUtil.dpToPx(context,12);
        bu_check.setPadding(padding,padding,padding,padding);
        // A fresh pager opens at page 0, so it is moved only for a positive start index; both
        // branches call updateTopAndBottom so the count and check state match the opening page
        // before any swipe.
        if (nowIndex>0) {
            viewPager.setCurrentItem(nowIndex);
            updateTopAndBottom(nowIndex);
        }else{
            updateTopAndBottom(nowIndex);
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        iv_back.setOnClickListener(this);
        pb_tv_finish.setOnClickListener(this);
        bu_check.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                nowIndex=position;
                updateTopAndBottom(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.pb_tv_finish:
                ChooseImageTempBean chooseImageTempBean=new ChooseImageTempBean();
                chooseImageTempBean.selectImages=selectImages;
                Bundle bundle=new Bundle();
                // A limit of 1 is treated as the single-picture flow to EditPersonInfoActivity;
                // any other limit, including the default 9, goes to PublishWriterActivity. Each
                // target reads the same bean, holding only the selection, under its own key.
                if (num!=1) {
                    bundle.putSerializable("PublishWriterActivity_Datas", chooseImageTempBean);
                    openActivity(PublishWriterActivity.class, bundle);//跳转到PublishWriterActivity
                }else{
                    bundle.putSerializable("EditPersonInfoActivity",chooseImageTempBean);
                    openActivity(EditPersonInfoActivity.class,bundle);
                }
                break;

            //选择框的点击事件
            case R.id.title_button:
                // The wrapper uses the same index, path and type 1 that updateTopAndBottom probes
                // with, because List.remove(Object) and contains match by equals, so a new object
                // must equal the stored one to be found.
                SelectImage selectImage=new SelectImage(nowIndex,urls.get(nowIndex));//包装一下
                selectImage.type=1;
                if(bu_check.isSelected()){
                    bu_check.setSelected(false);
                    selectImages.remove(selectImage);
                }else{
                    // Example: with num 3 and three pictures chosen, tapping an unchecked picture
                    // only shows the toast and leaves list and button unchanged; unchecking one
                    // first drops size to 2 and allows the next pick.
                    if (selectImages.size()<num){//如果所选择的图片的数量小于最大数量，就可以选择
                        bu_check.setSelected(true);
                        selectImages.add(selectImage);
                    }else{//如果超过选择数量，就只能吐司
                        ShowMessage.showToast(context,"只能选择"+num+"张图");
                    }
                }
                // Runs after either branch so the count label reflects the add or remove just
                // made.
                updateTopAndBottom(nowIndex);
                break;
        }
    }

    @Override
    public void setIcBack() {
        // Returns result code 1 with a new bean in which only selectImages and urls are filled,
        // under "image_load_activity_datas", then closes.
        Bundle bundle=new Bundle();
        Intent intent=new Intent(this, ImageLoadAcitvity.class);
        ChooseImageTempBean datas=new ChooseImageTempBean();
        datas.selectImages=selectImages;
        datas.urls=urls;
        //返回之后，就要关闭BrowserActivity
        bundle.putSerializable("image_load_activity_datas",datas);//传到显示页面
        intent.putExtras(bundle);
        setResult(1,intent);
        finish();
    }

    /**
     * 更新已选数量和当前图片的选择框状态
     * @param position 当前viewpager滑动到的位置
     */
    private void updateTopAndBottom(int position){
        // position must be a valid index into urls. Selection is decided by building a probe equal
        // in index, path and type to what onClick adds and testing contains, which relies on
        // SelectImage equality.
        pb_tv_index.setText("" + selectImages.size());

        SelectImage selectImage=new SelectImage();//包装一下
        selectImage.path=urls.get(position);
        selectImage.index=position;
        selectImage.type=1;

        if (selectImages.contains(selectImage)){
            bu_check.setSelected(true);
        }else{
            bu_check.setSelected(false);
        }
    }

    /**
     * 将集合中的数据显示到viewpager中
     */
    public class PhotoViewAdapter extends PagerAdapter {
        private List<String> urls;
        private List<SelectImage> selectImages;

        public PhotoViewAdapter(List<String> urls, List<SelectImage> selectImages) {
            this.urls = urls;
            this.selectImages = selectImages;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new PhotoView added to the container and returned as its own key,
            // which is why isViewFromObject compares by identity and destroyItem removes that same
            // view.
            PhotoView photoView=new PhotoView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The image is read from a File built from the url string, so each entry in urls must
            // be a local filesystem path; the same drawable resource is passed for both fallback
            // slots.
            ImageLoadUtils.getInstance(context).
                    loadPicture(photoView, new File(urls.get(position)),
                            480,800,R.drawable.zhanwei,R.drawable.zhanwei);

            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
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
