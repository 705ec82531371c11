/*
 * Looks up the eight views of AddProjectActivity by id, with their expected types, and assigns
 * them to the activity's fields; unbind sets those fields back to null. No listeners are attached
 * here, because the activity wires its own clicks in setListener. Every lookup is required, so a
 * missing id or wrong type fails as soon as bind runs.
 */
package com.selretix.bunny.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class AddProjectActivity$$ViewBinder<T extends AddProjectActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AddProjectActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.titleBack = finder.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageView.class);
      target.titleTv = finder.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
      target.titleRight = finder.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", TextView.class);
      target.titleButton = finder.findRequiredViewAsType(source, R.id.title_button, "field 'titleButton'", ImageView.class);
      target.titleAdd = finder.findRequiredViewAsType(source, R.id.title_add, "field 'titleAdd'", ImageView.class);
      target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
      target.tvProjectAddName = finder.findRequiredViewAsType(source, R.id.tv_project_add_name, "field 'tvProjectAddName'", EditText.class);
      target.tvProjectAddTime = finder.findRequiredViewAsType(source, R.id.tv_project_add_time, "field 'tvProjectAddTime'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Unbinding works once. target is nulled at the end, so a repeat call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBack = null;
      target.titleTv = null;
      target.titleRight = null;
      target.titleButton = null;
      target.titleAdd = null;
      target.titleBar = null;
      target.tvProjectAddName = null;
      target.tvProjectAddTime = null;

      this.target = null;
    }
  }
}
