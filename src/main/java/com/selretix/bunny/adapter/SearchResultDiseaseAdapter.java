/*
 * Lists disease search results where each Desease element's type field chooses one of three row
 * layouts: a normal result row, a first-data row or a no-data row. getItemViewType maps the type
 * to a layout constant, getView inflates that layout or reuses a recycled view carrying the
 * matching holder tag, and then puts the disease name into the holder's text view. Although the
 * list is declared generic, getDisease, getItem and getView all cast elements to Desease.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.bunny.R;
import com.selretix.bunny.bean.Desease;
import com.selretix.bunny.utils.ImageLoadUtils;

import java.util.List;

public class SearchResultDiseaseAdapter<T> extends BaseAdapter {
    /**
     * Elements must be Desease instances; a null list counts as empty in getCount.
     */
    private List<T> dataList;
    public LayoutInflater inflater;
    private Context context;
    private ImageLoadUtils imageLoader;

    @Override
    public Object getItem(int position) {
        return getDisease(position);
    }

    public SearchResultDiseaseAdapter(Context context, List<T> dataList) {
        this.dataList = dataList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoadUtils.getInstance(context);
    }


    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they change meaning when the list is replaced through
        // setData.
        return position;
    }

    /**
     * Throws ClassCastException if the element is not a Desease and IndexOutOfBoundsException for
     * a position outside the list.
     */
    public Desease getDisease(int position) {

        return (Desease) dataList.get(position);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        ViewHolderFirst holderfirst = null;
        ViewHolderNoData holderdata = null;
        View view = convertView;
        int viewType = getItemViewType(position);
        // Fetched before the recycled-view check because every branch below shows its name.
        Desease disease = (Desease) dataList.get(position);
        // Each newly inflated layout is paired with its holder via setTag; the else branch relies
        // on Android handing back only a convertView of the same view type, which holds because
        // getViewTypeCount covers every type returned.
        if (convertView == null) {
            switch (viewType) {
                case TYPE_HOSPITAL:
                    view = inflater.inflate(R.layout.item_disease_hospital, parent, false);
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                    break;
                case TYPE_FIRST:
                    view = inflater.inflate(R.layout.item_disease_firstdata, parent, false);
                    holderfirst = new ViewHolderFirst(view);
                    view.setTag(holderfirst);
                    break;
                case TYPE_NO_DATA:
                    view = inflater.inflate(R.layout.item_disease_nodata, parent, false);
                    holderdata = new ViewHolderNoData(view);
                    view.setTag(holderdata);
                    break;
            }
        } else {
            switch (viewType) {
                case TYPE_HOSPITAL:
                    holder = (ViewHolder) view.getTag();
                    break;
                case TYPE_FIRST:
                    holderfirst = (ViewHolderFirst) view.getTag();
                    break;
                case TYPE_NO_DATA:
                    holderdata = (ViewHolderNoData) view.getTag();
                    break;
            }
        }

        switch (viewType) {
            case TYPE_HOSPITAL:
                holder.itemHospitalName.setText(disease.name);

                break;
            case TYPE_FIRST:
                holderfirst.itemHospitalName.setText(disease.name);
                break;
            case TYPE_NO_DATA:
                holderdata.noData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

                holderdata.itemHospitalName.setText(disease.name);

                break;
        }
        return view;
    }

    public List<T> getData() {
        return dataList;
    }

    public void setData(List<T> data) {
        this.dataList = data;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    private int viewType;
    public static final int TYPE_HOSPITAL = 0;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_NO_DATA = 2;

    @Override
    public int getViewTypeCount() {
        // Three layouts, matching the constants 0 to 2 that getItemViewType can return.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {

        // Desease.type 2 maps to the no-data row, 0 to the hospital row and 1 to the first row;
        // any other value, for example 4, falls back to the hospital row.
        if (getDisease(position).type == TYPE_NO_DATA) {
            return TYPE_NO_DATA;
        } else if (getDisease(position).type == TYPE_HOSPITAL) {
            return TYPE_HOSPITAL;
        } else if (getDisease(position).type == TYPE_FIRST) {
            return TYPE_FIRST;
        }
        return TYPE_HOSPITAL;
    }

    static class ViewHolderFirst {
        @BindView(R.id.item_hospital_name)
        TextView itemHospitalName;

        ViewHolderFirst(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolder {
        @BindView(R.id.item_hospital_name)
        TextView itemHospitalName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the no-data layout, which has both a name text view and the no_data container.
     */
    static class ViewHolderNoData {
        @BindView(R.id.item_hospital_name)
        TextView itemHospitalName;
        @BindView(R.id.no_data)
        LinearLayout noData;

        ViewHolderNoData(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
