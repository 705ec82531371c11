/*
 * Binds HotFeedActivity's views for ButterKnife. bind hands the work to an InnerUnbinder, whose
 * constructor finds each view by id, stores it in the activity's field and sends clicks on the
 * back and publish images to the activity's onClick. unbind later nulls those fields and removes
 * both click listeners, and it may run only once.
 */
package com.selretix.bunny.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.LyRecycleView;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;

public class HotFeedActivity$$ViewBinder<T extends HotFeedActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Keeps the target and the two views that were given click listeners, so unbind can detach
     * exactly those; a null target means the bindings are already cleared.
     */
    protected static class InnerUnbinder<T extends HotFeedActivity> implements Unbinder {
        protected T target;

        private View viewIvBack;

        private View viewIvPublish;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // One lookup serves both the field and the listener; the description string names both
            // uses in the error raised when the id is missing from the layout.
            view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
            target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
            viewIvBack = view;
            // The debouncing listener turns quick repeat taps into a single onClick call.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // The clicked view is passed on so onClick can switch on its id.
                    target.onClick(p0);
                }
            });
            // The title gets no listener, so a single typed lookup is enough.
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            view = finder.findRequiredView(source, R.id.iv_publish, "field 'ivPublish' and method 'onClick'");
            target.ivPublish = finder.castView(view, R.id.iv_publish, "field 'ivPublish'");
            viewIvPublish = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.dynamicBoxView = finder.findRequiredViewAsType(source, R.id.dynamic_box, "field 'dynamicBoxView'", DynamicBoxView.class);
            target.ptrFrameLayout = finder.findRequiredViewAsType(source, R.id.ptr_frameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
            target.hotRecycle = finder.findRequiredViewAsType(source, R.id.hot_recycle, "field 'hotRecycle'", LyRecycleView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws here instead of failing later on null views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.ivBack = null;
            target.tvTitle = null;
            target.ivPublish = null;
            target.dynamicBoxView = null;
            target.ptrFrameLayout = null;
            target.hotRecycle = null;

            // Each anonymous listener captures the activity, so clearing them stops the views from
            // keeping the activity reachable.
            viewIvBack.setOnClickListener(null);
            viewIvBack = null;
            viewIvPublish.setOnClickListener(null);
            viewIvPublish = null;

            this.target = null;
        }
    }
}
