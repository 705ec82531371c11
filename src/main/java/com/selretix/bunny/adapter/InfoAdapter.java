package com.selretix.bunny.adapter;

import android.content.Context;
import android.view.View;

/**
 * Info article list of the chart tabs; rows are built as in ChartTabChildAdapter, which also uses
 * this holder.
 */
public class InfoAdapter extends ChartTabChildAdapter {

    public InfoAdapter(Context context) {
        super(context);
    }

    /**
     * ButterKnife binds it through its parent's ViewBinder.
     */
    static class ViewHolder extends ChartTabChildAdapter.ViewHolder {

        /**
         * Adds no views; every binding comes from the parent holder.
         */
        public ViewHolder(View view) {
            super(view);
        }
    }
}
