/*
 * Full-screen pager over already chosen pictures that lets the user delete them one at a time and
 * hands the remaining list back as an activity result. The caller passes a ChooseImageTempBean
 * under PARAM_DATAS plus an optional SOURCE int; SOURCE_BROSWER hides the delete button, making
 * the screen view-only. nowIndex follows the visible page and is what delete removes; after each
 * removal the adapter is rebuilt and the counter reset. The back button, a tap on any photo and
 * deleting the last picture all go through setIcBack, which returns RESULT_CODE with the shrunk
 * list.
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

import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.ChooseImageTempBean;
import com.selretix.bunny.bean.SelectImage;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.utils.ImageLoadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageBrowserDeleteActivity extends BaseActivity {
    public static final String PARAM_DATAS="param_urls_image";
    public static final String SOURCE="source";
    public static final int SOURCE_DELEDTE=1;
    public static final int SOURCE_BROSWER=2;
    /**
     * Result code that setIcBack passes to setResult.
     */
    public static final int RESULT_CODE=1041;

    private PhotoViewAdapter adapter;//viewpager适配器

    private List<SelectImage> selectImages;//要显示的图片

    //控件
    private TextView br_tv_back;
    private TextView br_tv_num;
    private ImageView br_tv_delete;
    private ViewPager viewPager;

    private int nowIndex;//当前是第几张
    /**
     * Value of the SOURCE extra, 0 when absent; only SOURCE_BROSWER changes behaviour here.
     */
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_delete_browser);

        getDatas();
        getViews();
        setViews();
        setListeners();
    }

    private void getDatas(){
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null) {
            ChooseImageTempBean datas = (ChooseImageTempBean) bundle.getSerializable(PARAM_DATAS);
            selectImages = datas.selectImages;
            nowIndex=datas.index;
            if (selectImages==null) selectImages=new ArrayList<>();
            type=bundle.getInt(SOURCE,0);
        }
    }

    @Override
    public void getViews() {
        super.getViews();
        br_tv_back=(TextView) findViewById(R.id.br_tv_back);//返回
        br_tv_num=(TextView) findViewById(R.id.br_tv_num);//几张
        br_tv_delete=(ImageView) findViewById(R.id.br_tv_delete);//删除按钮
        viewPager=(ViewPager) findViewById(R.id.viewpager);
        adapter=new PhotoViewAdapter(selectImages);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void setViews() {
        super.setViews();
        // The counter is 1-based: start index 0 of 4 pictures shows "1/4".
        br_tv_num.setText((nowIndex+1)+"/"+selectImages.size());
        if (type==SOURCE_BROSWER) br_tv_delete.setVisibility(View.GONE);
        if (nowIndex>0) viewPager.setCurrentItem(nowIndex);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        br_tv_back.setOnClickListener(this);
        br_tv_delete.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {//显示第几张照片
                nowIndex=position;
                br_tv_num.setText((nowIndex+1)+"/"+selectImages.size());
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
            case R.id.br_tv_back:
                setIcBack();
                break;
            case R.id.br_tv_delete:
                // nowIndex is an int, so this calls List.remove(int) and drops the entry at that
                // position rather than searching by equality; the list is the one received in the
                // bean and is what setIcBack returns.
                selectImages.remove(nowIndex);//删除
                if (selectImages.size()==0) {//如果删除完了
                    setIcBack();//如果大小为0就返回
                    return;
                }
                // Stepping back keeps the index in range after shrinking: deleting the last of 3
                // (index 2) leaves 2 and moves to index 1, shown "2/2"; deleting at index 0 stays
                // at 0 and shows the former second picture as "1/2".
                if (nowIndex>0) nowIndex-=1;
                // A new adapter is set instead of notifying the old one, so the pager discards its
                // existing pages and builds them again from the shortened list.
                adapter=new PhotoViewAdapter(selectImages);//刷新ViewPager
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(nowIndex);
                br_tv_num.setText((nowIndex+1)+"/"+selectImages.size());
                break;
        }
    }


    @Override
    public void setTv_next() {

    }

    @Override
    public void setIcBack() {
        // The Intent names PublishWriterActivity but is only handed to setResult, so it just
        // carries the extras back to the activity that started this one for a result.
        Bundle bundle=new Bundle();
        Intent intent=new Intent(this,PublishWriterActivity.class);
        ChooseImageTempBean datas=new ChooseImageTempBean();
        datas.selectImages=selectImages;
        bundle.putSerializable("PublishWriterActivity_Datas",datas);//传递的页面
        intent.putExtras(bundle);
        setResult(RESULT_CODE,intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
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

    //viewpager显示
    public class PhotoViewAdapter extends PagerAdapter {
        private List<SelectImage> selectImages;

        public PhotoViewAdapter(List<SelectImage> selectImages) {
            this.selectImages = selectImages;
        }

        @Override
        public int getCount() {
            return selectImages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            PhotoView photoView=new PhotoView(container.getContext());
            // FIT_CENTER shows the whole picture, unlike the cropped pages of the selection
            // browser.
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            ImageLoadUtils.getInstance(context).
                    loadPictureWithPic(photoView, new File(selectImages.get(position).path),
                            R.drawable.zhanwei,R.drawable.zhanwei);

            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);

            // Tapping the photo leaves the same way as the back button, returning the current
            // list.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {//添加监听器
                @Override
                public void onViewTap(View view, float x, float y) {
                    setIcBack();
                }
            });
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
}
