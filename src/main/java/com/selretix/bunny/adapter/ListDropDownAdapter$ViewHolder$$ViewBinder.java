/*
 * Binds the ViewHolder's mText field to the view with id text in the given source, using
 * ButterKnife's findRequiredViewAsType, which fails when that view is absent or of another type.
 * unbind nulls the field and drops the target, so a second unbind call throws
 * IllegalStateException.
 */
package com.selretix.bunny.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class ListDropDownAdapter$ViewHolder$$ViewBinder<T extends ListDropDownAdapter.ViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ListDropDownAdapter.ViewHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.mText = finder.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        }

        @Override
        public void unbind() {
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

            this.target.mText = null;

            this.target = null;
        }
    }
}
