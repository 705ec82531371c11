/*
 * Binds the video screen's views to fields on the activity and sends clicks on three views to its
 * onClick method, then undoes that binding. bind returns an InnerUnbinder, whose constructor does
 * all the lookups against source, stores each view on the target, and attaches the click
 * listeners. A later unbind clears those fields, detaches the listeners and drops its own
 * references, so it works only once per bind.
 */
package com.selretix.bunny.media.video;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class VideoviewActivity$$ViewBinder<T extends VideoviewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the three clickable views so unbind can detach their listeners; ivDelete
   * and the toolbar get only a field and no listener.
   */
  protected static class InnerUnbinder<T extends VideoviewActivity> implements Unbinder {
    protected T target;

    private View viewIvBack;

    private View viewActivityVideoview;

    private View viewRlDelete;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The required lookups throw if the id is not found in source, and the quoted description
      // goes into the error message.
      target.ivDelete = finder.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
      viewIvBack = view;
      // Each listener forwards to the same target.onClick, which tells the views apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.avtivityVideoviewToolbar = finder.findRequiredViewAsType(source, R.id.avtivity_videoview_toolbar, "field 'avtivityVideoviewToolbar'", Toolbar.class);
      view = finder.findRequiredView(source, R.id.activity_videoview, "field 'activityVideoview' and method 'onClick'");
      target.activityVideoview = (RelativeLayout) finder.castView(view, R.id.activity_videoview, "field 'activityVideoview'");
      viewActivityVideoview = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      // rl_delete is looked up only to receive clicks; no field on the target is set from it.
      view = finder.findRequiredView(source, R.id.rl_delete, "method 'onClick'");
      viewRlDelete = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call throws because target is set to null at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivDelete = null;
      target.ivBack = null;
      target.avtivityVideoviewToolbar = null;
      target.activityVideoview = null;

      viewIvBack.setOnClickListener(null);
      viewIvBack = null;
      viewActivityVideoview.setOnClickListener(null);
      viewActivityVideoview = null;
      viewRlDelete.setOnClickListener(null);
      viewRlDelete = null;

      this.target = null;
    }
  }
}
