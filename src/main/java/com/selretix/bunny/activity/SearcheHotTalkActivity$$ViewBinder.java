/*
 * Connects the views of SearcheHotTalkActivity to its fields by resource id and routes clicks on
 * the back, clear and search views to its onClick. bind creates an InnerUnbinder, and its
 * constructor does the lookups. Calling unbind later nulls the fields and detaches the listeners,
 * and a second unbind throws.
 */
package com.selretix.bunny.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.PinnedHeaderListView;

public class SearcheHotTalkActivity$$ViewBinder<T extends SearcheHotTalkActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the three clickable views so unbind can detach their listeners.
   */
  protected static class InnerUnbinder<T extends SearcheHotTalkActivity> implements Unbinder {
    protected T target;

    private View viewSearchBack;

    private View viewClearText;

    private View viewSearchButton;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if the id is absent from the layout; the string names the field
      // and method in that error.
      view = finder.findRequiredView(source, R.id.search_back, "field 'searchBack' and method 'onClick'");
      target.searchBack = finder.castView(view, R.id.search_back, "field 'searchBack'");
      viewSearchBack = view;
      // A debouncing listener drops a rapid repeat click, then forwards the click to the
      // activity's onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The text box is bound without a click listener.
      target.searchContent = finder.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", EditText.class);
      view = finder.findRequiredView(source, R.id.ib_clear_text, "field 'ibClearText' and method 'onClick'");
      target.ibClearText = finder.castView(view, R.id.ib_clear_text, "field 'ibClearText'");
      viewClearText = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.search_button, "field 'searchButton' and method 'onClick'");
      target.searchButton = finder.castView(view, R.id.search_button, "field 'searchButton'");
      viewSearchButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.lvHot = finder.findRequiredViewAsType(source, R.id.lv_hot, "field 'lvHot'", PinnedHeaderListView.class);
      target.llRoot1 = finder.findRequiredViewAsType(source, R.id.ll_root1, "field 'llRoot1'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails fast because target is set to null at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.searchBack = null;
      target.searchContent = null;
      target.ibClearText = null;
      target.searchButton = null;
      target.lvHot = null;
      target.llRoot1 = null;

      // Listeners are removed so the views hold no reference back to the activity.
      viewSearchBack.setOnClickListener(null);
      viewSearchBack = null;
      viewClearText.setOnClickListener(null);
      viewClearText = null;
      viewSearchButton.setOnClickListener(null);
      viewSearchButton = null;

      this.target = null;
    }
  }
}
