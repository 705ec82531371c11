/*
 * Adapts one list of search results to rows of a single kind chosen by setViewType: diseases,
 * hospitals or doctors. getItemViewType returns that kind for every position, so the ListView
 * keeps three recycle pools and hands getView only views that were inflated for the same kind.
 * getView inflates the kind's layout once, caches its child views in a holder stored as the view's
 * tag, then casts the item at the position to Desease, Hospital or Therapist and fills the holder.
 * The list and the view type are set independently, so callers must keep the list's element class
 * matched to the chosen kind.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selretix.bunny.R;
import com.selretix.bunny.bean.Desease;
import com.selretix.bunny.bean.Hospital;
import com.selretix.bunny.bean.Therapist;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.view.LyImageView;

import java.util.List;

/**
 * 搜索医生adapter
 */
public class DoctorDeaseHospitalAdapter<T> extends BaseAdapter {
    /**
     * Kind codes that double as ListView view types; they must stay between 0 and
     * getViewTypeCount() - 1, which ListView requires of getItemViewType.
     */
    public static final int doctorType = 0;
    public static final int hospitalType = 1;
    public static final int diseaseType = 2;
    private List<T> data;
    private Context context;
    private ImageLoadUtils imageLoader;
    public LayoutInflater inflater;
    /**
     * An int field starts at 0, so an adapter that is never given a type renders doctor rows.
     */
    private int viewType;// doctorType 医生列表 hospitalType 医院列表
    // diseaseType 病症列表

    public DoctorDeaseHospitalAdapter(Context context,
                                      List<T> data) {
        // The caller's list is held by reference, and getCount reads its current size on every
        // call.
        this.data = data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Obtained once from ImageLoadUtils.getInstance and reused for every row's picture.
        imageLoader = ImageLoadUtils.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // There is one pool per kind code, even though one adapter shows only one kind at a time.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored, so every row has the configured kind. Any value other than 1 or
        // 2 falls back to doctorType, which keeps the result in the allowed range; for example,
        // setViewType(7) yields 0.
        if (viewType == diseaseType) {
            return diseaseType;
        }
        if (viewType == hospitalType) {
            return hospitalType;
        }
        if (viewType == doctorType) {
            return doctorType;
        }
        return doctorType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        // Only a fresh view is inflated and given a holder. Because recycling is per view type, a
        // non-null convertView already carries the holder class of the current kind.
        if (convertView == null) {
            switch (type) {
                case diseaseType:
                    ViewDeaserHolder deaser = new ViewDeaserHolder();
                    // Inflating with the parent but without attaching gives the row the parent's
                    // layout params; the ListView adds the row itself.
                    convertView = inflater.inflate(R.layout.item_search_dease,
                            parent, false);
                    deaser.name = (TextView) convertView
                            .findViewById(R.id.item_search_dease);
                    convertView.setTag(deaser);
                    break;
                case hospitalType:
                    ViewHospitalHolder holder = new ViewHospitalHolder();
                    convertView = inflater.inflate(
                            R.layout.item_search_hospital, parent, false);
                    holder.photo = (ImageView) convertView
                            .findViewById(R.id.item_hospital_photo);
                    holder.address = (TextView) convertView
                            .findViewById(R.id.item_hospital_address);
                    holder.name = (TextView) convertView
                            .findViewById(R.id.item_hospital_name);
                    convertView.setTag(holder);
                    break;
                case doctorType:
                    ViewDoctorHolder holder2 = new ViewDoctorHolder();
                    convertView = inflater.inflate(R.layout.item_search_doctor,
                            parent, false);
                    holder2.photo = (LyImageView) convertView
                            .findViewById(R.id.item_iv_photo);
                    holder2.address = (TextView) convertView
                            .findViewById(R.id.item_doctor_address);
                    holder2.hospitalName = (TextView) convertView
                            .findViewById(R.id.item_doctor_hospital);
                    holder2.name = (TextView) convertView
                            .findViewById(R.id.item_doctor_name);
                    convertView.setTag(holder2);
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case diseaseType:
                    ViewDeaserHolder tag = (ViewDeaserHolder) convertView.getTag();
                    break;
                case hospitalType:
                    ViewHospitalHolder tag4 = (ViewHospitalHolder) convertView.getTag();
                    break;
                case doctorType:
                    ViewDoctorHolder tag3 = (ViewDoctorHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }
        // Binding runs for both new and recycled rows, so each shown field is rewritten every
        // time. The cast of the list element throws ClassCastException if the list holds a
        // different class than the kind requires.
        switch (type) {
            case diseaseType:
                Desease desease = (Desease) data.get(position);
                ViewDeaserHolder dease = (ViewDeaserHolder) convertView.getTag();
                dease.name.setText(desease.name);
                break;
            case hospitalType:
                Hospital hospital = (Hospital) data.get(position);
                ViewHospitalHolder holder = (ViewHospitalHolder) convertView
                        .getTag();
                holder.address.setText(hospital.address);
                holder.name.setText(hospital.name);
                // When the URL is empty, no load is started and the placeholder is shown instead of
                // the previous row's photo.
                if(!TextUtils.isEmpty(hospital.imageUrl)){
                    String e = hospital.imageUrl;
                    imageLoader.loadPicture(holder.photo, e, 100,
                            100, R.drawable.pb_hosipital,
                            R.drawable.pb_hosipital);
                } else {
                    holder.photo.setImageResource(R.drawable.pb_hosipital);
                }
                break;
            case doctorType:
                Therapist therapist = (Therapist) data.get(position);
                ViewDoctorHolder holder2 = (ViewDoctorHolder) convertView
                        .getTag();
                holder2.name.setText(therapist.name);
                // As with hospitals, an empty avatar URL shows the placeholder.
                if (!TextUtils.isEmpty(therapist.avatarUrl)) {
                    imageLoader.loadPicture(holder2.photo,
                            therapist.avatarUrl, 100, 100,
                            R.drawable.pb_hosipital, R.drawable.pb_doctor);
                } else {
                    holder2.photo.setImageResource(R.drawable.pb_doctor);
                }
                // The hospital name and address come from the therapist record itself, not from a
                // Hospital item.
                holder2.hospitalName.setText(therapist.hospitalName);
                holder2.address.setText(therapist.hospitalAdd);
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Holders cache the looked-up child views so that findViewById runs only when a row is
     * inflated.
     */
    public class ViewHospitalHolder {
        public TextView name, address;
        public ImageView photo;
    }

    public class ViewDoctorHolder {
        public LyImageView photo;
        public TextView name, address, hospitalName;
    }

    public class ViewDeaserHolder {
        public TextView name;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Only swaps the list reference; nothing here tells the ListView to redraw.
     */
    public void setData(List<T> data) {
        this.data = data;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * A type that does not match the list's element class makes the cast in getView fail.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
