/*
 * Binds HotLabelActivity's seven views for ButterKnife and sends clicks on the back image, the
 * title and the publish image to the activity's onClick. bind returns an InnerUnbinder whose
 * constructor does all the lookups. Its unbind nulls the fields, removes the three click listeners
 * and may run only once.
 */
package com.selretix.bunny.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyListView;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;

public class HotLabelActivity$$ViewBinder<T extends HotLabelActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Keeps the target and each view that was given a listener, so unbind can detach all three; a
     * null target means unbind has already run.
     */
    protected static class InnerUnbinder<T extends HotLabelActivity> implements Unbinder {
        protected T target;

        private View viewIvBack;

        private View viewTvTitle;

        private View viewIvPublish;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // Each clickable view is looked up once and used for both the field and the listener;
            // the description names both uses in the error raised for a missing id.
            view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
            target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
            viewIvBack = view;
            // Debouncing turns quick repeat taps into a single onClick call.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // Unlike HotFeedActivity's binding, the title here is clickable and gets a listener
            // too.
            view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
            target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
            viewTvTitle = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_publish, "field 'ivPublish' and method 'onClick'");
            target.ivPublish = finder.castView(view, R.id.iv_publish, "field 'ivPublish'");
            viewIvPublish = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // The remaining views take no clicks, so each is fetched as its type in one step.
            target.listHotLabel = finder.findRequiredViewAsType(source, R.id.list_hot_label, "field 'listHotLabel'", LyListView.class);
            target.dynamicBox = finder.findRequiredViewAsType(source, R.id.dynamic_box, "field 'dynamicBox'", DynamicBoxView.class);
            target.ptrFrameLayout = finder.findRequiredViewAsType(source, R.id.ptr_frameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
            target.activityHotLabel = finder.findRequiredViewAsType(source, R.id.activity_hot_label, "field 'activityHotLabel'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Guards against a second unbind.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.ivBack = null;
            target.tvTitle = null;
            target.ivPublish = null;
            target.listHotLabel = null;
            target.dynamicBox = null;
            target.ptrFrameLayout = null;
            target.activityHotLabel = null;

            // Removing the listeners drops the activity reference that each anonymous listener
            // captured.
            viewIvBack.setOnClickListener(null);
            viewIvBack = null;
            viewTvTitle.setOnClickListener(null);
            viewTvTitle = null;
            viewIvPublish.setOnClickListener(null);
            viewIvPublish = null;

            this.target = null;
        }
    }
}
