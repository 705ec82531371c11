/*
 * Renders a list that holds either provinces or hospitals, never a mix: one adapter-wide view
 * type, set through setViewType, picks the row layout and the cast applied to every element.
 * Province rows show a trimmed name and are styled as selected or not by comparing their position
 * with selectedPosition. selectItem moves that position and restyles the rows already on screen,
 * while getView reapplies the same styles when rows are recycled. Hospital rows show a name and a
 * photo requested through the ImageLoadUtils instance obtained from getInstance, or a bundled icon
 * when the hospital has neither image URL nor positive id.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.bean.Hospital;
import com.selretix.bunny.bean.Province;
import com.selretix.bunny.utils.ImageLoadUtils;

import java.util.List;

public class SeachHospitalAdapter<T> extends BaseAdapter {
    private List<T> data;
    public LayoutInflater inflater;
    private Context context;
    /**
     * Position of the highlighted province; starting at 0 means the first province is highlighted
     * before any selectItem call.
     */
    private int selectedPosition = 0;
    private ImageLoadUtils imageLoader;


    @Override
    public int getCount() {
        // A null list yields an empty list rather than a failure.
        return data == null ? 0 : data.size();
    }

    public SeachHospitalAdapter(Context context, List<T> data) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoadUtils.getInstance(context);
    }


    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderProvince holderProvince = null;
        ViewHolderHospital holder = null;
        View view = convertView;
        // The type is the adapter-wide one, so every row in a pass has the same layout and
        // recycled views always carry the matching holder tag.
        int viewType = getItemViewType(position);

        if (convertView == null) {
            switch (viewType) {

                case TYPE_PROVINCE:
                    holderProvince = new ViewHolderProvince();
                    view = inflater.inflate(R.layout.item_search_province, parent, false);
                    holderProvince.nameView = (TextView) view.findViewById(R.id.tv_province);
                    view.setTag(holderProvince);
                    break;
                case TYPE_HOSPITAL:
                    holder = new ViewHolderHospital();
                    view = inflater.inflate(R.layout.item_search_hospital2, parent, false);
                    holder.photoView = (ImageView) view.findViewById(R.id.item_hospital_photo);
                    holder.nameView = (TextView) view.findViewById(R.id.item_hospital_name);
                    view.setTag(holder);


                    break;
            }
        } else {
            switch (viewType) {
                case TYPE_PROVINCE:
                    holderProvince = (ViewHolderProvince) view.getTag();
                    break;
                case TYPE_HOSPITAL:
                    holder = (ViewHolderHospital) view.getTag();
                    break;
            }
        }

        switch (viewType) {
            case TYPE_PROVINCE:
                // The cast requires the list to hold Province objects whenever the view type is
                // TYPE_PROVINCE; a Hospital here would throw ClassCastException.
                Province province = (Province) data.get(position);


                holderProvince.nameView.setText(province.province_name.trim());
                // Both branches set all four style properties so a recycled row that was
                // highlighted is fully reset; these styles match the ones selectItem applies to
                // visible rows.
                if (selectedPosition == position) {

                    holderProvince.nameView.setTextColor(context.getResources().getColor(R.color.color_ff5912));
                    view.setSelected(true);
                    view.setBackgroundResource(R.drawable.hos_bg);
                    holderProvince.nameView.setBackgroundColor(context.getResources().getColor(R.color.white));
                } else {
                    view.setSelected(false);
                    holderProvince.nameView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    holderProvince.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
                    view.setBackgroundColor(context.getResources().getColor(R.color.color_f4f4f4));
                }


                break;
            case TYPE_HOSPITAL:
                Hospital infos = (Hospital) data.get(position);
                holder.nameView.setText(infos.name);
                // The bundled icon is used only when there is no URL and the id is not positive; a
                // hospital with id 5 and no URL still goes to the loader.
                if (TextUtils.isEmpty(infos.imageUrl) && infos.id <= 0) {
                    holder.photoView.setImageResource(R.drawable.icon);
                } else {
                    imageLoader.loadPicture(holder.photoView, infos.imageUrl, 100, 100, R.drawable.pb_hosipital, R.drawable.pb_hosipital);
                }
                break;
        }
        return view;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Adapter-wide row type read by getItemViewType; it defaults to 0, which is TYPE_PROVINCE, so
     * setViewType(TYPE_HOSPITAL) must be called before hospital data is shown.
     */
    private int viewType;

    public static final int TYPE_PROVINCE = 0;
    public static final int TYPE_HOSPITAL = 1;


    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {

        // Position is ignored; any value other than TYPE_HOSPITAL, for example 7, falls back to
        // TYPE_PROVINCE.
        if (viewType == TYPE_PROVINCE) {
            return TYPE_PROVINCE;
        } else if (viewType == TYPE_HOSPITAL) {
            return TYPE_HOSPITAL;
        }
        return TYPE_PROVINCE;
    }

    /**
     * Restyles visible rows in place without rebinding the list; each visible child must contain a
     * tv_province view, so this is meant for province lists. A position outside the visible range
     * changes nothing, not even selectedPosition.
     */
    public void selectItem(int possition, ListView listView) {

        int FirstItem = listView.getFirstVisiblePosition();
        int LastItem = listView.getLastVisiblePosition();
        int range = LastItem -FirstItem;
        LogUtils.e("select");
        if (possition >= FirstItem && possition <= LastItem) {
            // Converts the adapter position to a child index: with rows 4 to 9 visible and
            // possition 6, range is 5, children 0 to 5 are restyled and child 2 is highlighted.
            int selectedPossition = possition - FirstItem;
            selectedPosition = possition;

            for (int Index = 0; Index <= range; Index++) {

                View view = listView.getChildAt(Index);
                TextView amount = (TextView) view.findViewById(R.id.tv_province);
                if (Index != selectedPossition) {
                    view.setSelected(false);
                    view.setBackgroundColor(context.getResources().getColor(R.color.color_f4f4f4));
                    amount.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    amount.setTextColor(context.getResources().getColor(R.color.color_666666));

                } else {
                    view.setSelected(true);
                    view.setBackgroundResource(R.drawable.hos_bg);
                    amount.setTextColor(context.getResources().getColor(R.color.color_ff5912));
                    amount.setBackgroundColor(context.getResources().getColor(R.color.white));


                }

            }

        }


    }

    public class ViewHolderHospital {
        public TextView nameView;
        public ImageView photoView;

    }

    public class ViewHolderProvince {
        public TextView nameView;

    }
}
