/*
 * Connects TabInfoFragment's view fields to the views of its layout. bind passes target, finder
 * and source to an InnerUnbinder, whose constructor looks up each view by id and stores it in the
 * matching field. unbind later sets those same fields back to null and drops the target, so it can
 * succeed only once per binding.
 */
package com.selretix.bunny.fragment;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class TabInfoFragment$$ViewBinder<T extends TabInfoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TabInfoFragment> implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value here marks the bindings as
     * already released.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required: a missing id makes finder fail with the quoted field name, and
      // the AsType variants also check the view against the given class, so the layout must supply
      // all ten ids.
      target.headContainer = finder.findRequiredView(source, R.id.head_container, "field 'headContainer'");
      target.ivSearch = finder.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
      target.ivPublish = finder.findRequiredViewAsType(source, R.id.iv_publish, "field 'ivPublish'", ImageView.class);
      target.mainTvLeft = finder.findRequiredViewAsType(source, R.id.main_tv_left, "field 'mainTvLeft'", TextView.class);
      target.mainTvRight = finder.findRequiredViewAsType(source, R.id.main_tv_right, "field 'mainTvRight'", TextView.class);
      target.ivJointZhankai = finder.findRequiredViewAsType(source, R.id.iv_joint_zhankai, "field 'ivJointZhankai'", ImageView.class);
      target.tabLine = finder.findRequiredView(source, R.id.tab_line, "field 'tabLine'");
      target.titleBarMain = finder.findRequiredViewAsType(source, R.id.title_bar_main, "field 'titleBarMain'", RelativeLayout.class);
      target.fragmentContainer = finder.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
      target.rootContainer = finder.findRequiredViewAsType(source, R.id.root_container, "field 'rootContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind on the same binding is reported rather than silently ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Dropping these references stops the fragment from holding views of a layout it no longer
      // shows.
      target.headContainer = null;
      target.ivSearch = null;
      target.ivPublish = null;
      target.mainTvLeft = null;
      target.mainTvRight = null;
      target.ivJointZhankai = null;
      target.tabLine = null;
      target.titleBarMain = null;
      target.fragmentContainer = null;
      target.rootContainer = null;

      // Clearing the target is what makes the check above catch a repeated unbind.
      this.target = null;
    }
  }
}
