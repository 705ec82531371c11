/*
 * Binds the activity's back button, title and list views into its fields and wires the back
 * button's click to onClick. The returned unbinder undoes all of it. Each lookup is required, so a
 * layout missing any of the three ids fails at bind time.
 */
package com.selretix.bunny.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class DownLoadManagerActivity$$ViewBinder<T extends com.selretix.bunny.activity.DownLoadManagerActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // A new unbinder is created per bind, so each binding keeps its own reference to the
        // target and the click view.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.selretix.bunny.activity.DownLoadManagerActivity> implements Unbinder {
        protected T target;

        private View ivBackView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            // One lookup serves both the field and the click listener, so the view is kept in
            // ivBackView to detach the listener later.
            View view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
            target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
            ivBackView = view;
            // DebouncingOnClickListener filters clicks that come in quick succession, so a fast
            // double tap does not call onClick twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick();
                }
            });
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target doubles as the bound flag: a second unbind throws instead of clearing fields
            // again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.ivBack = null;
            target.tvTitle = null;
            target.listview = null;

            ivBackView.setOnClickListener(null);
            ivBackView = null;

            this.target = null;
        }
    }
}
