/*
 * Fills list rows from dataSource through BaseListViewAdapter's getView, which calls getListView
 * for each position shown.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseListViewAdapter;
import com.selretix.bunny.bean.Knowledge;

/**
 * Knowledge articles on the home tab: title and label, in the knowledge history's row layout.
 */
public class KnowledgeAdapter extends BaseListViewAdapter<Knowledge> {

    public KnowledgeAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getListView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the inflated layout, so only a new row is inflated; passing
        // parent with false applies its layout params without attaching the view twice.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.child_knowledge_history, parent, false);
        }
        // dataSource must be set before rows are asked for; while it is null getCount returns 0,
        // so no row is built.
        Knowledge knowledge = dataSource.get(position);
        ((TextView) convertView.findViewById(R.id.tv_knowledge_child_title)).setText(knowledge.title);
        ((TextView) convertView.findViewById(R.id.tv_knowledge_child_label)).setText(knowledge.label);
        return convertView;
    }
}
