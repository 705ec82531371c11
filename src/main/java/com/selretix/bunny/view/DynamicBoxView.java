/*
 * A RelativeLayout that inflates a "no data" panel and a "no network" panel, then switches
 * visibility among them, a caller-supplied content view and an optional recommend view. Every
 * constructor runs initView, which finds the child views and routes panel clicks to a
 * DynamicListener. A caller must store a content view through setContentView or a DynamicBoxView
 * method before calling any show method.
 */
package com.selretix.bunny.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selretix.bunny.R;

public class DynamicBoxView extends RelativeLayout {

    private ImageView iv_no_data;
    private ImageView iv_no_network;

    private TextView tv_no_data;
    private TextView tv_no_network;

    private View emptyDataView;
    private View noIntentNetView;
    /**
     * Null until the caller supplies it; every show method dereferences it, so calling one first
     * throws a NullPointerException.
     */
    private View contentView;
    private View recommendView;

    /**
     * May stay null; the click handlers check it at click time, so setListener can be called
     * before or after inflation.
     */
    private DynamicListener listener;

    public DynamicBoxView(Context context) {
        super(context);
        initView(context);
    }

    public DynamicBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DynamicBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DynamicBoxView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this view makes the inflated panels children of the box, so hiding the box
        // also hides them.
        LayoutInflater.from(context).inflate(R.layout.dynamic_box_view, this);
        emptyDataView = findViewById(R.id.ll_no_data);
        noIntentNetView = findViewById(R.id.ll_no_network);

        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
        iv_no_network = (ImageView) findViewById(R.id.iv_no_network);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        tv_no_network = (TextView) findViewById(R.id.tv_no_network);

        // Listeners attach to the inflated panels only; a panel later swapped in through a setter
        // gets no click forwarding from this class.
        noIntentNetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.dynamicNoNetWorkClickListener();
            }
        });

        emptyDataView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.dynamicNoDataClickListener();
            }
        });
    }

    /**
     * With a void return type this is an ordinary method, not a constructor, so it must be called
     * explicitly after construction to replace the stored views.
     */
    public void DynamicBoxView(View emptyDataView, View noIntentNetView, View contentView) {
        this.emptyDataView = emptyDataView;
        this.noIntentNetView = noIntentNetView;
        this.contentView = contentView;
    }

    /**
     * Same as the three-view form, and also stores the recommend view, which showRecommendView shows.
     */
    public void DynamicBoxView(View emptyDataView, View noIntentNetView, View contentView, View recommendView) {
        this.emptyDataView = emptyDataView;
        this.noIntentNetView = noIntentNetView;
        this.contentView = contentView;
        this.recommendView = recommendView;
    }


    public View getEmptyDataView() {
        return emptyDataView;
    }

    public void setEmptyDataView(View emptyDataView) {
        this.emptyDataView = emptyDataView;
    }

    public View getNoIntentNetView() {
        return noIntentNetView;
    }

    public void setNoIntentNetView(View noIntentNetView) {
        this.noIntentNetView = noIntentNetView;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public View getRecommendView() {
        return recommendView;
    }

    public void setRecommendView(View recommendView) {
        this.recommendView = recommendView;
    }

    /**
     * 无数据布局
     */
    public void showEmptyView() {
        // INVISIBLE keeps the content view's layout space, unlike GONE, so surrounding layout does
        // not shift while the empty panel shows.
        emptyDataView.setVisibility(VISIBLE);
        noIntentNetView.setVisibility(GONE);
        contentView.setVisibility(INVISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * 推荐布局
     */
    public void showRecommendView() {
        emptyDataView.setVisibility(GONE);
        noIntentNetView.setVisibility(GONE);
        contentView.setVisibility(INVISIBLE);
        // The content view is hidden and then made visible again, so this leaves the content
        // and the recommend view showing and the whole box gone.
        if (contentView.getVisibility() != VISIBLE) {
            contentView.setVisibility(VISIBLE);
        }
        // The recommend view is null unless set through the four-view method or setRecommendView,
        // so this call needs it set beforehand.
        recommendView.setVisibility(VISIBLE);
        // Hiding the whole box also hides its inflated panels, leaving only views outside it
        // showing.
        setVisibility(GONE);
    }

    /**
     * 无网络布局
     */
    public void showNoIntentNetView() {
        emptyDataView.setVisibility(GONE);
        noIntentNetView.setVisibility(VISIBLE);
        contentView.setVisibility(INVISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * 内容布局
     */
    public void showContentView() {
        emptyDataView.setVisibility(GONE);
        noIntentNetView.setVisibility(GONE);
        // The check skips the call when the content view is already visible.
        if (contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(VISIBLE);
        }
        setVisibility(GONE);
    }

    /**
     * The text and image go to the inflated no-data panel, while the separate caller-supplied
     * TextView is only made visible.
     */
    public void initNoDataView(String dataText, int drawableInt, TextView textView) {
        tv_no_data.setText(dataText);
        iv_no_data.setImageResource(drawableInt);
        textView.setVisibility(VISIBLE);
    }

    public void initNoDataView(String dataText, int drawableInt) {
        tv_no_data.setText(dataText);
        iv_no_data.setImageResource(drawableInt);
    }

    /**
     * Has the same effect as the two-argument initNoDataView: it sets the no-data text and image.
     */
    public void initNoView(String dataText, int drawableInt) {
        tv_no_data.setText(dataText);
        iv_no_data.setImageResource(drawableInt);
    }


    public DynamicListener getListener() {
        return listener;
    }

    public void setListener(DynamicListener listener) {
        this.listener = listener;
    }

    /**
     * dynamicNoNetWorkClickListener fires on clicks on the no-network panel, and
     * dynamicNoDataClickListener fires on clicks on the no-data panel.
     */
    public interface DynamicListener {
        void dynamicNoNetWorkClickListener();

        void dynamicNoDataClickListener();
    }
}
