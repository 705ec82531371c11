/*
 * Binds the activity's feedback badge ImageView by id through Butter Knife's Finder and returns an
 * Unbinder holding the activity; unbind nulls both the field and that reference, so a second
 * unbind throws.
 */
package com.selretix.bunny.activity;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class SetActivity$$ViewBinder<T extends SetActivity>
  implements ViewBinder<T>
{
  public Unbinder bind(Finder finder, T activity, Object source)
  {
    return new InnerUnbinder(activity, finder, source);
  }

  protected static class InnerUnbinder<T extends SetActivity>
    implements Unbinder
  {
    protected T target;

    protected InnerUnbinder(T activity, Finder finder, Object source)
    {
      this.target = activity;
      // findRequiredViewAsType fails if the layout lacks iv_feedback_red or that view is not an
      // ImageView.
      activity.ivFeedbackRed = ((ImageView)finder.findRequiredViewAsType(source, R.id.iv_feedback_red, "field 'ivFeedbackRed'", ImageView.class));
    }

    public void unbind()
    {
      if (this.target == null)
        throw new IllegalStateException("Bindings already cleared.");
      this.target.ivFeedbackRed = null;
      this.target = null;
    }
  }
}
