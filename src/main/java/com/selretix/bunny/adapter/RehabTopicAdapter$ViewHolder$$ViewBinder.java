/*
 * Fills the RehabTopicAdapter.ViewHolder's ivImage, tvTopicTitle and tvTopicInstruction fields
 * from the views with ids iv_image, tv_topic_title and tv_topic_instruction. ButterKnife's
 * findRequiredViewAsType requires each of these views and checks its type. unbind clears all three
 * fields and then the target.
 */
package com.selretix.bunny.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class RehabTopicAdapter$ViewHolder$$ViewBinder<T extends RehabTopicAdapter.ViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends RehabTopicAdapter.ViewHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.ivImage = finder.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
            target.tvTopicTitle = finder.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'tvTopicTitle'", TextView.class);
            target.tvTopicInstruction = finder.findRequiredViewAsType(source, R.id.tv_topic_instruction, "field 'tvTopicInstruction'", TextView.class);
        }

        @Override
        public void unbind() {
            // A null target marks the bindings as already cleared, so unbind succeeds only once
            // per binder; any later call throws.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

            this.target.ivImage = null;

            this.target.tvTopicTitle = null;

            this.target.tvTopicInstruction = null;

            this.target = null;
        }
    }
}
