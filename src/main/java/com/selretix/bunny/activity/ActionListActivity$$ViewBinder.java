/*
 * Binds ActionListActivity's title bar, list, container and DynamicBoxView fields by id, and wires
 * the back button to the activity's onClick. The back button is found once under a message naming
 * both the field and the method, then cast, so one lookup serves both uses. unbind nulls every
 * field and detaches the click listener, and a second unbind is rejected.
 */
package com.selretix.bunny.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.DynamicBoxView;

public class ActionListActivity$$ViewBinder<T extends ActionListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ActionListActivity> implements Unbinder {
    protected T target;

    private View backButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // One lookup serves both the field and the click binding, so a missing id reports both uses
      // in its error.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
      // Kept so that unbind can remove the listener after target's field has been nulled.
      backButtonView = view;
      // DebouncingOnClickListener drops rapid repeat taps, so a double tap calls target.onClick
      // only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.listKnowledgeHistory = finder.findRequiredViewAsType(source, R.id.list_knowledge_history, "field 'listKnowledgeHistory'", ListView.class);
      target.dynamicBox = finder.findRequiredViewAsType(source, R.id.dynamic_box, "field 'dynamicBox'", DynamicBoxView.class);
      target.activityActionList = finder.findRequiredViewAsType(source, R.id.activity_action_list, "field 'activityActionList'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.listKnowledgeHistory = null;
      target.dynamicBox = null;
      target.activityActionList = null;

      // Detaching the listener releases the anonymous class's reference to target, and through it
      // the activity.
      backButtonView.setOnClickListener(null);
      backButtonView = null;

      this.target = null;
    }
  }
}
