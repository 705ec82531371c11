/*
 * Wires the activity's views into its fields and clears them again. bind hands the finder, the
 * activity and the view source to InnerUnbinder, whose constructor looks up each required view by
 * resource id and stores it in the matching activity field. unbind must come after bind and only
 * once; it nulls the same thirteen fields so the activity no longer holds its views.
 */
package com.selretix.bunny.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.sdlv.SlideAndDragListView;

@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class CalculatorAddActivity$$ViewBinder<T extends CalculatorAddActivity> implements ViewBinder<T> {
  // Each call builds a new InnerUnbinder, so all fields are assigned as soon as bind returns.
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CalculatorAddActivity> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required: the quoted description names the field for the error raised when
     * the id is absent or the view is not of the given class.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.titleBack = finder.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageView.class);
      target.titleTv = finder.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
      target.titleRight = finder.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", TextView.class);
      target.titleButton = finder.findRequiredViewAsType(source, R.id.title_button, "field 'titleButton'", ImageView.class);
      target.titleAdd = finder.findRequiredViewAsType(source, R.id.title_add, "field 'titleAdd'", ImageView.class);
      target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
      target.lvCalculatorAdd = finder.findRequiredViewAsType(source, R.id.lv_calculator_add, "field 'lvCalculatorAdd'", SlideAndDragListView.class);
      target.ivAddProject = finder.findRequiredViewAsType(source, R.id.iv_add_project, "field 'ivAddProject'", ImageView.class);
      target.rlAdd = finder.findRequiredViewAsType(source, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
      target.activityCalculatorAdd = finder.findRequiredViewAsType(source, R.id.activity_calculator_add, "field 'activityCalculatorAdd'", LinearLayout.class);
      target.tvCalculatorAddName = finder.findRequiredViewAsType(source, R.id.tv_calculator_add_name, "field 'tvCalculatorAddName'", EditText.class);
      target.tvCalculatorAddLup = finder.findRequiredViewAsType(source, R.id.tv_calculator_add_lup, "field 'tvCalculatorAddLup'", TextView.class);
      target.scrollView = finder.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBack = null;
      target.titleTv = null;
      target.titleRight = null;
      target.titleButton = null;
      target.titleAdd = null;
      target.titleBar = null;
      target.lvCalculatorAdd = null;
      target.ivAddProject = null;
      target.rlAdd = null;
      target.activityCalculatorAdd = null;
      target.tvCalculatorAddName = null;
      target.tvCalculatorAddLup = null;
      target.scrollView = null;

      // Dropping the reference last is what makes the null check above trip on a repeated unbind.
      this.target = null;
    }
  }
}
