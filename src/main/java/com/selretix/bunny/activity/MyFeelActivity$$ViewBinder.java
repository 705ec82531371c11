/*
 * Binds the feel screen's views by id and routes taps on the publish and back views to
 * target.onClick(View). Both go through debouncing listeners, which pass the tapped view along so
 * the target can switch on its id. The back view is bound only for its click and gets no field.
 * Both click views are kept so unbind can detach their listeners.
 */
package com.selretix.bunny.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class MyFeelActivity$$ViewBinder<T extends MyFeelActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyFeelActivity> implements Unbinder {
    protected T target;

    /**
     * Kept because unbind nulls the target's ivPublish field but still needs the view to remove
     * its listener.
     */
    private View ivPublishView;
    private View ivBackView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      View view;
      view = finder.findRequiredView(source, R.id.iv_publish, "field 'ivPublish' and method 'onClick'");
      target.ivPublish = (ImageView) finder.castView(view, R.id.iv_publish, "field 'ivPublish'");
      ivPublishView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.fragmentContainer = finder.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
      target.activityMyFeel = finder.findRequiredViewAsType(source, R.id.activity_my_feel, "field 'activityMyFeel'", LinearLayout.class);
      // The back view is looked up only for its click, so the target has no field for it.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      ivBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Both listeners call the same method, which tells back and publish apart by the id of
          // the view passed in.
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.ivPublish = null;
      target.fragmentContainer = null;
      target.activityMyFeel = null;

      // Detaching both listeners keeps debounced taps from reaching the target after unbind.
      ivPublishView.setOnClickListener(null);
      ivPublishView = null;
      ivBackView.setOnClickListener(null);
      ivBackView = null;

      this.target = null;
    }
  }
}
