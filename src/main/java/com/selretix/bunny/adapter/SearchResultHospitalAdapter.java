/*
 * Supplies rows for a list of hospitals, choosing one of three row layouts per item from the
 * hospital's type field. getItemViewType maps that field to TYPE_ITEM, TYPE_FIRST or TYPE_NO_DATA.
 * getView then inflates the matching layout once, keeps its holder in the view's tag, and fills
 * name, address and photo on every bind. Recycled views must come back with the holder class of
 * the same type, which depends on getViewTypeCount covering all three constants.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.bunny.R;
import com.selretix.bunny.bean.Hospital;
import com.selretix.bunny.utils.ImageLoadUtils;

import java.util.List;

@SuppressWarnings("unchecked")
public class SearchResultHospitalAdapter<T> extends BaseAdapter {

    private Context context;
    /**
     * Despite the type parameter T, every read casts elements to Hospital, so the list must hold
     * Hospital objects or a ClassCastException follows.
     */
    private List<T> data;
    private ImageLoadUtils imageLoader;
    private int selectedPosition;

    public LayoutInflater inflater;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_NO_DATA = 2;

    public SearchResultHospitalAdapter(Context context, List<T> data) {
        this.data = data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        imageLoader = ImageLoadUtils.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested rather than failing on size().
        return data == null ? 0 : data.size();
    }

    /**
     * Casts the element to Hospital; an index outside the list throws from List.get.
     */
    public Hospital getHospital(int positon) {
        return (Hospital) data.get(positon);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return getHospital(i);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // The type decides both the layout and the holder class, and it must stay in 0..2 so the
        // list can recycle views per type.
        int itemViewType = getItemViewType(position);

        // Only the holder matching this row's type gets assigned below; the other two stay null
        // and are never touched.
        ViewHolder localItemViewHolder = null;
        ViewHolderFirst localItemViewHolderFirst = null;
        ViewHolderNoData localViewHolderNoData = null;

        final Hospital hospital = (Hospital) data.get(position);
        View convertView = view;
        // A fresh view is inflated with the parent for layout params but not attached (false), and
        // its holder goes into the tag so reuse skips the view lookups.
        if (view == null) {
            switch (itemViewType) {
                case TYPE_ITEM:
                    convertView = inflater.inflate(R.layout.item_search_hospital, viewGroup, false);
                    localItemViewHolder = new ViewHolder(convertView);
                    convertView.setTag(localItemViewHolder);
                    break;
                case TYPE_FIRST:
                    convertView = inflater.inflate(R.layout.item_hospital_firstdata, viewGroup, false);
                    localItemViewHolderFirst = new ViewHolderFirst(convertView);
                    convertView.setTag(localItemViewHolderFirst);
                    break;
                case TYPE_NO_DATA:
                    convertView = inflater.inflate(R.layout.item_hospital_nodata, viewGroup, false);
                    localViewHolderNoData = new ViewHolderNoData(convertView);
                    convertView.setTag(localViewHolderNoData);
                    break;
            }
        } else {
            // A recycled view comes from the same view-type pool, so its tag is cast to this
            // type's holder class.
            switch (itemViewType) {
                case TYPE_ITEM:
                    localItemViewHolder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_FIRST:
                    localItemViewHolderFirst = (ViewHolderFirst) convertView.getTag();
                    break;
                case TYPE_NO_DATA:
                    localViewHolderNoData = (ViewHolderNoData) convertView.getTag();
                    break;
            }
        }
        switch (itemViewType) {
            case TYPE_ITEM:
                localItemViewHolder.itemHospitalAddress.setText(hospital.address);
                localItemViewHolder.itemHospitalName.setText(hospital.name);
                // With an empty URL no load is started, so the placeholder image is shown instead.
                if (!TextUtils.isEmpty(hospital.imageUrl)) {
                    imageLoader.loadPicture(localItemViewHolder.itemHospitalPhoto, hospital.imageUrl, 100, 100,
                            R.drawable.pb_hosipital,
                            R.drawable.pb_hosipital);
                } else {
                    // Setting the drawable explicitly matters for recycled rows, which would
                    // otherwise keep the previous hospital's photo.
                    localItemViewHolder.itemHospitalPhoto.setImageResource(R.drawable.pb_hosipital);
                }
                break;
            case TYPE_FIRST:
                localItemViewHolderFirst.itemHospitalAddress.setText(hospital.address);
                localItemViewHolderFirst.itemHospitalName.setText(hospital.name);
                if (!TextUtils.isEmpty(hospital.imageUrl)) {
                    // Same 100 by 100 request as for ordinary rows, with pb_hosipital passed as
                    // both drawable arguments.
                    imageLoader.loadPicture(localItemViewHolderFirst.itemHospitalPhoto, hospital.imageUrl, 100, 100,
                            R.drawable.pb_hosipital,
                            R.drawable.pb_hosipital);
                } else {
                    localItemViewHolderFirst.itemHospitalPhoto.setImageResource(R.drawable.pb_hosipital);
                }
                break;
            case TYPE_NO_DATA:

                // The listener body is empty, but setting any listener makes the noData view
                // clickable.
                localViewHolderNoData.noData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                localViewHolderNoData.itemHospitalAddress.setText(hospital.address);
                localViewHolderNoData.itemHospitalName.setText(hospital.name);
                if (!TextUtils.isEmpty(hospital.imageUrl)) {
                    imageLoader.loadPicture(localViewHolderNoData.itemHospitalPhoto, hospital.imageUrl, 100, 100,
                            R.drawable.pb_hosipital,
                            R.drawable.pb_hosipital);
                } else {
                    localViewHolderNoData.itemHospitalPhoto.setImageResource(R.drawable.pb_hosipital);
                }
                break;
        }
        return convertView;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getViewTypeCount() {
        // Three pools match the constants 0, 1 and 2 that getItemViewType returns.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Worked case: type 2 gives TYPE_NO_DATA, 0 gives TYPE_ITEM, 1 gives TYPE_FIRST, and any
        // other value such as 5 falls through to TYPE_ITEM.
        if (getHospital(position).type == 2) {
            return TYPE_NO_DATA;
        } else if (getHospital(position).type == 0) {
            return TYPE_ITEM;
        } else if (getHospital(position).type == 1) {
            return TYPE_FIRST;
        }
        return TYPE_ITEM;
    }

    /**
     * Holder for the no-data layout; besides the three hospital views it binds the no_data
     * container. ButterKnife.bind fills each annotated field from the view and requires every id
     * to be present.
     */
    static class ViewHolderNoData {
        @BindView(R.id.no_data)
        LinearLayout noData;
        @BindView(R.id.item_hospital_photo)
        ImageView itemHospitalPhoto;
        @BindView(R.id.item_hospital_name)
        TextView itemHospitalName;
        @BindView(R.id.item_hospital_address)
        TextView itemHospitalAddress;

        ViewHolderNoData(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the ordinary row layout, filled by ButterKnife.bind from the three annotated ids.
     */
    static class ViewHolder {
        @BindView(R.id.item_hospital_photo)
        ImageView itemHospitalPhoto;
        @BindView(R.id.item_hospital_name)
        TextView itemHospitalName;
        @BindView(R.id.item_hospital_address)
        TextView itemHospitalAddress;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the same fields as ViewHolder but is its own class, so the tag casts in getView keep
     * first-row views apart from ordinary ones.
     */
    static class ViewHolderFirst {

        @BindView(R.id.item_hospital_photo)
        ImageView itemHospitalPhoto;
        @BindView(R.id.item_hospital_name)
        TextView itemHospitalName;
        @BindView(R.id.item_hospital_address)
        TextView itemHospitalAddress;

        ViewHolderFirst(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
