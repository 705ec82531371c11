/*
 * Connects the web screen's views to its fields, routes both title buttons to its onClick, and
 * later undoes all of it. bind passes the work to InnerUnbinder. Its constructor looks up each id
 * in source, stores the view on target, and keeps the two clickable views so unbind can detach
 * their listeners. unbind clears everything, and a second call throws.
 */
package com.selretix.bunny.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.DynamicBoxView;

public class WebActionActivity$$ViewBinder<T extends com.selretix.bunny.activity.WebActionActivity>
        implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        // The returned unbinder holds target until unbind clears it.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.selretix.bunny.activity.WebActionActivity> implements Unbinder {
        protected T target;

        /**
         * Kept only so unbind can remove the click listener set in the constructor.
         */
        private View titleBackView;

        private View titleButtonView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // 找控件ID 以及 设置点击方法
            View view;
            // findRequiredView fails, using the given description, if the id is absent from
            // source, so a missing view stops binding at that step.
            view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
            target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
            titleBackView = view;
            // doClick forwards to the shared target.onClick, which tells the two title views apart
            // by id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            // The As-Type lookup also checks the view's class, so a layout holding a different
            // widget under this id fails here instead of at use.
            target.titleTv = finder.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
            view = finder.findRequiredView(source, R.id.title_button, "field 'titleButton' and method 'onClick'");
            target.titleButton = finder.castView(view, R.id.title_button, "field 'titleButton'");
            titleButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
            target.webView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
            target.dynamicBox = finder.findRequiredViewAsType(source, R.id.dynamic_box, "field 'dynamicBox'", DynamicBoxView.class);
            target.activityWebAction = finder.findRequiredViewAsType(source, R.id.activity_web_action, "field 'activityWebAction'", LinearLayout.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a repeated call throws instead of
            // silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // 解除绑定
            target.titleBack = null;
            target.titleTv = null;
            target.titleButton = null;
            target.titleBar = null;
            target.webView = null;
            target.dynamicBox = null;
            target.activityWebAction = null;

            // Removing the listeners drops the anonymous classes' references to target.
            titleBackView.setOnClickListener(null);
            titleBackView = null;
            titleButtonView.setOnClickListener(null);
            titleButtonView = null;

            // Cleared last, so the null check above catches any later call.
            this.target = null;
        }
    }
}
