/*
 * Binds LuckyRuleActivity's icon field to the required R.id.icon ImageView on construction and
 * sets it back to null on unbind; the activity field shows whether the binding is live.
 */
package com.selretix.bunny.activity;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class LuckyRuleActivity$$ViewBinder<T extends com.selretix.bunny.activity.LuckyRuleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.selretix.bunny.activity.LuckyRuleActivity> implements Unbinder {
    protected T activity;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.activity = target;

      // Fails when the layout has no icon view or that view is not an ImageView.
      target.icon = finder.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.activity;
      // A second unbind finds activity null and throws rather than passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.icon = null;

      this.activity = null;
    }
  }
}
