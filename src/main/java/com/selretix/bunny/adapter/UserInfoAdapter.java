/*
 * Binds a list of users to rows of a list view with the same recycled-row pattern as the comment
 * adapter. Each element is cast to UserBean when its row is built. The row shows the nickname, a
 * location line and an avatar loaded as a 45 dp square. The list is held by reference and can be
 * swapped through setUsers.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selretix.api.utils.DensityUtil;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseListAdapter;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.view.LyImageView;

import java.util.List;

public class UserInfoAdapter<T> extends BaseListAdapter {

    public List<T> users;

    public List<T> getUsers() {
        return users;
    }

    public void setUsers(List<T> users) {
        this.users = users;
    }

    public UserInfoAdapter(Context context, List<T> users) {
        initAdapter(context);
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public static class ViewHolder {
        TextView location;
        TextView name;
        LyImageView avatar;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        UserBean bean = (UserBean) users.get(position);

        // The lookup of the three child views happens only for newly inflated rows. Recycled rows
        // get their holder back from the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_user_info, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.location = (TextView) convertView.findViewById(R.id.user_info_des);
            viewHolder.name = (TextView) convertView.findViewById(R.id.user_info_name);
            viewHolder.avatar = (LyImageView) convertView.findViewById(R.id.user_info_photo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Province and city are joined with one space, so "A" and "B" give "A B". A null field is
        // rendered as the text "null" by string concatenation.
        viewHolder.location.setText(bean.provinceName + " " + bean.cityName);
        viewHolder.name.setText(bean.nickName);

        loadUtils.loadPicture(viewHolder.avatar, bean.avatarUrl, DensityUtil.dpToPx(context, 45), DensityUtil.dpToPx(context, 45));

        return convertView;
    }
}
