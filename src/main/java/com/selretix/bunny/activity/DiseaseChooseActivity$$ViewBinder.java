/*
 * Connects the disease-choosing screen's view fields to views in its layout and later clears them.
 * bind creates an InnerUnbinder, whose constructor looks up ten views by id and stores them on the
 * target activity. unbind sets the same fields back to null and drops the target, so each binding
 * can be cleared only once.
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

import com.selretix.bunny.R;

public class DiseaseChooseActivity$$ViewBinder<T extends com.selretix.bunny.activity.DiseaseChooseActivity>
        implements butterknife.internal.ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The views are already assigned when this returns, and the returned Unbinder is the only
        // handle for clearing them.
        return new DiseaseChooseActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.selretix.bunny.activity.DiseaseChooseActivity>
            implements Unbinder {
        protected T target;

        /**
         * Each lookup is required: Butter Knife's findRequiredViewAsType throws if the id is
         * absent from source or the view is not of the given class, and the quoted text names the
         * field in that error.
         */
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.searchBack = finder.findRequiredViewAsType(source, R.id.search_back, "field 'searchBack'", ImageView.class);
            target.searchContent = finder.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", EditText.class);
            target.ibClearText = finder.findRequiredViewAsType(source, R.id.ib_clear_text, "field 'ibClearText'", ImageButton.class);
            target.searchButton = finder.findRequiredViewAsType(source, R.id.search_button, "field 'searchButton'", TextView.class);
            target.lvSearchResult = finder.findRequiredViewAsType(source, R.id.lv_search_result, "field 'lvSearchResult'", ListView.class);
            target.noEmptyView = finder.findRequiredViewAsType(source, R.id.no_emptyView, "field 'noEmptyView'", TextView.class);
            target.lvPosition = finder.findRequiredViewAsType(source, R.id.lv_position, "field 'lvPosition'", ListView.class);
            target.lvDiseases = finder.findRequiredViewAsType(source, R.id.lv_diseases, "field 'lvDiseases'", ListView.class);
            target.lvTwo = finder.findRequiredViewAsType(source, R.id.lv_two, "field 'lvTwo'", LinearLayout.class);
            target.rlContainer = finder.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call fails here instead of doing
            // nothing.
            if (target == null){
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.searchBack = null;
            target.searchContent = null;
            target.ibClearText = null;
            target.searchButton = null;
            target.lvSearchResult = null;
            target.noEmptyView = null;
            target.lvPosition = null;
            target.lvDiseases = null;
            target.lvTwo = null;
            target.rlContainer = null;

            // Dropping the reference releases the activity and also marks this unbinder as spent
            // for the check above.
            this.target = null;
        }
    }
}
