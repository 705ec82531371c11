/*
 * Fills a list row from a ResumeBean. getListView inflates tab_guide_resume once for each new row
 * and keeps its ViewHolder in the view tag. On every call it writes the bean's module name into
 * the title and its content into the content view.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseListViewAdapter;
import com.selretix.bunny.bean.ResumeBean;

public class GuideRecumeAdapter extends BaseListViewAdapter {

    public GuideRecumeAdapter(Context context)

    {
        super(context);
    }

    @Override
    protected View getListView(int position, View convertView, ViewGroup parent) {
        // Each dataSource entry must be a ResumeBean; any other type throws ClassCastException
        // here.
        final ResumeBean resumeBean = (ResumeBean) dataSource.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView= mLayoutInflater.inflate(R.layout.tab_guide_resume, null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            // A recycled row already carries its holder in the tag, so the views are not looked up
            // again.
            viewHolder=(ViewHolder) convertView.getTag();
        }
        viewHolder.tvResumeContent.setText(resumeBean.resumeContent);//模块内容
        viewHolder.tvResumeTitle.setText(resumeBean.resumeModule);//模块所选项
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_resume_title)
        TextView tvResumeTitle;
        @BindView(R.id.tv_resume_content)
        TextView tvResumeContent;

        ViewHolder(View view) {
        ButterKnife.bind(this, view);
        }
    }
}
