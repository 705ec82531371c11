/*
 * Wires a GuideRecumeAdapter.ViewHolder to its row views: bind builds an InnerUnbinder whose
 * constructor finds the title and content TextViews in the source by id and stores them on the
 * holder, and unbind later sets both fields back to null.
 */
package com.selretix.bunny.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class GuideRecumeAdapter$ViewHolder$$ViewBinder<T extends GuideRecumeAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GuideRecumeAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvResumeTitle = finder.findRequiredViewAsType(source, R.id.tv_resume_title, "field 'tvResumeTitle'", TextView.class);
      target.tvResumeContent = finder.findRequiredViewAsType(source, R.id.tv_resume_content, "field 'tvResumeContent'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call finds target already null and throws, so each binding can be cleared
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvResumeTitle = null;
      target.tvResumeContent = null;

      this.target = null;
    }
  }
}
