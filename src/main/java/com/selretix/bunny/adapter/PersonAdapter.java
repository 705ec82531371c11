/*
 * Shows a fixed 20 rows of the item_person_follow layout, all of view type 1. onBindView sets
 * nothing, so each row shows the layout's own content.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;

public class PersonAdapter extends BaseRecyclerViewAdapter {


    public PersonAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout parameters without adding it to the parent here.
        return new ViewHolderPerson(mLayoutInflater.inflate(R.layout.item_person_follow,parent,false));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getChildType(int position) {
        return 1;
    }

    @Override
    public int getCount() {
        return 20;
    }

    public class ViewHolderPerson extends BaseHolder{

        public ViewHolderPerson(View itemView) {
            super(itemView);
        }
    }
}
