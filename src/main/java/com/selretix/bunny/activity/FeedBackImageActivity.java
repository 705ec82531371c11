/*
 * Shows a set of local image files full-screen, one zoomable PhotoView per page, and lets the user
 * confirm sending them as feedback. onCreate reads the image list and source code from the intent
 * extras, then builds the pager, configures the buttons and attaches listeners. getDatas must run
 * before getViews, because the adapter is built on selectImages. Pressing back or tapping an image
 * only closes the screen. The confirm button posts a string event on the default EventBus before
 * closing.
 */
package com.selretix.bunny.activity;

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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class FeedBackImageActivity extends BaseActivity {


    private ViewPager viewPager;
    private List<SelectImage> selectImages;
    private PhotoViewAdapter adapter;
    private TextView br_tv_back, br_tv_num, br_tv_delete;
    /**
     * Source code read from the extras, 0 when the key is absent; only SOURCE_BROSWER (2) changes
     * anything, by hiding the confirm button.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_push_browser);
        getDatas();
        getViews();
        setViews();
        setListeners();
    }


    /**
     * 来源;主页|图片浏览
     */
    public static final int SOURCE_BROSWER = 2;

    /**
     * 数据传递
     */
    public static final String PARAM_DATAS = "param_urls_image";

    /**
     * 数据传递
     */
    public static final String SOURCE = "source";


    /**
     * 获得数据
     */
    private void getDatas() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A null list in the bean is replaced by an empty one, so the pager then shows zero
            // pages.
            selectImages = ((ChooseImageTempBean) bundle.getSerializable(PARAM_DATAS)).selectImages;
            if (selectImages == null) {
                selectImages = new ArrayList<SelectImage>();
            }
            type = bundle.getInt(SOURCE, 0);
        }
    }

    @Override
    public void getViews() {
        super.getViews();
        br_tv_back = (TextView) findViewById(R.id.br_tv_back);
        br_tv_num = (TextView) findViewById(R.id.br_tv_num);
        br_tv_delete = (TextView) findViewById(R.id.br_tv_delete);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new PhotoViewAdapter(selectImages);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void setViews() {
        super.setViews();
        br_tv_num.setText("意见反馈");
        // Coming from the browser hides the button, but its label is still set below either way.
        if (type == SOURCE_BROSWER) {
            br_tv_delete.setVisibility(View.GONE);
        }
        br_tv_delete.setText("确定发送");

    }

    @Override
    public void setListeners() {
        super.setListeners();
        br_tv_back.setOnClickListener(this);
        br_tv_delete.setOnClickListener(this);
        // All three callbacks are empty, so paging triggers no extra behaviour.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.br_tv_back:
                setIcBack();
                break;
            case R.id.br_tv_delete:
                // The event is posted before finish(), so the caller learns that sending was
                // confirmed; back and image taps close without posting.
                EventBus.getDefault().post("Eventbus_make_sure_post");
                finish();
                break;
        }
    }

    @Override
    public void setIcBack() {
        finish();
    }

    @Override
    public void setTv_next() {
    }


    /**
     * Holds the activity's own list reference, so any change to selectImages needs
     * notifyDataSetChanged on this adapter.
     */
    public class PhotoViewAdapter extends PagerAdapter {

        private List<SelectImage> images;

        public PhotoViewAdapter(List<SelectImage> imageLst) {
            images = imageLst;
        }

        @Override
        public int getCount() {
            return images.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each page loads the file at the image's path, with the same drawable passed for both
            // trailing image arguments.
            ImageLoadUtils.getInstance(context).loadPictureWithPic(photoView, new File(images.get(position).path), R.drawable.zhanwei,
                    R.drawable.zhanwei);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // A single tap anywhere on the image closes the screen, like the back button.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            // The page view itself is the key object, so isViewFromObject can compare by identity
            // and destroyItem can remove it directly.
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

    /**
     * The permission, intent and server error hooks are left empty, so this screen does nothing on
     * those failures.
     */
    @Override
    protected void deialForidenPermission(AppApi.Action action) {
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
    }
}
