/*
 * Looks up each view the disease selector screen needs by its resource id and stores it in the
 * matching field of a SelectorDiseaseActivity, then clears those fields again on unbind. bind only
 * creates an InnerUnbinder, whose constructor does every lookup. The caller keeps that object so a
 * later unbind call can null the same ten fields and drop its reference to the screen.
 */
package com.selretix.bunny.activity;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class SelectorDiseaseActivity$$ViewBinder<T extends SelectorDiseaseActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the screen between bind and unbind; a null target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends SelectorDiseaseActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing view, or one of another type, makes
      // findRequiredViewAsType fail, and the quoted field name is what its error message reports.
      target.searchBack = finder.findRequiredViewAsType(source, R.id.search_back, "field 'searchBack'", ImageView.class);
      target.searchContent = finder.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", EditText.class);
      target.ibClearText = finder.findRequiredViewAsType(source, R.id.ib_clear_text, "field 'ibClearText'", ImageButton.class);
      target.searchButton = finder.findRequiredViewAsType(source, R.id.search_button, "field 'searchButton'", TextView.class);
      target.lvSearchResult = finder.findRequiredViewAsType(source, R.id.lv_search_result, "field 'lvSearchResult'", ListView.class);
      target.noEmptyView = finder.findRequiredViewAsType(source, R.id.no_emptyView, "field 'noEmptyView'", TextView.class);
      target.lvPosition = finder.findRequiredViewAsType(source, R.id.lv_position, "field 'lvPosition'", ListView.class);
      target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
      target.lvTwo = finder.findRequiredViewAsType(source, R.id.lv_two, "field 'lvTwo'", LinearLayout.class);
      target.rlContainer = finder.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call ends here, because the first one nulled the target as its last step.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.searchBack = null;
      target.searchContent = null;
      target.ibClearText = null;
      target.searchButton = null;
      target.lvSearchResult = null;
      target.noEmptyView = null;
      target.lvPosition = null;
      target.listview = null;
      target.lvTwo = null;
      target.rlContainer = null;

      this.target = null;
    }
  }
}
