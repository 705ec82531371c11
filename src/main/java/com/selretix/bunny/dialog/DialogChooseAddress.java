/*
 * Lets the user pick a province on one wheel and a city on a second, linked wheel, and passes the
 * pair to a ChooseAddListener when the end view is tapped. setAddresses must come before show.
 * show fills the province wheel with index 0 selected and calls updateCities to fill the city
 * wheel; turning the province wheel repeats that for the new index. The chosen ids and names
 * collect in the shared selected object, which both wheel listeners update in place.
 */
package com.selretix.bunny.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selretix.api.utils.ShowMessage;
import com.selretix.api.widget.timeWheel.OnWheelChangedListener;
import com.selretix.api.widget.timeWheel.OnWheelClickedListener;
import com.selretix.api.widget.timeWheel.WheelView;
import com.selretix.bunny.R;
import com.selretix.bunny.bean.Address;
import com.selretix.bunny.bean.Province;

import java.util.List;

public class DialogChooseAddress extends Dialog implements View.OnClickListener {
    WheelView countryWheel;
    WheelView cityWheel;
    TextView endView;

    /**
     * Created in onCreate and updated by both wheels. onChoose receives this same instance, so a
     * caller that keeps it sees later wheel changes.
     */
    public Province selected;

    private ChooseAddListener listener;

    private List<Address> addresses;
    private List<Province> cities;

    public DialogChooseAddress(Context context) {
        super(context);
    }

    public DialogChooseAddress(Context context, int theme) {
        super(context, theme);
    }

    protected DialogChooseAddress(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_choose_address);
        selected = new Province();
        endView = (TextView) findViewById(R.id.id_end);
        cityWheel = (WheelView) findViewById(R.id.id_city);
        countryWheel = (WheelView) findViewById(R.id.id_country);
        countryWheel.setVisibility(View.VISIBLE);
        countryWheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
            }
        });
        // newValue indexes addresses, which the province wheel shows in the same order. Changing
        // province also resets the city to the first entry of the new list.
        countryWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selected.province_id = addresses.get(newValue).province_id;
                selected.province_name = addresses.get(newValue).province_name;
                updateCities(newValue);
            }
        });
        cityWheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
            }
        });
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // updateCities swaps cities together with the wheel's adapter, so newValue indexes
                // the list on screen.
                selected.city_id = cities.get(newValue).city_id;
                selected.city_name = cities.get(newValue).city_name;
            }
        });

        endView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids must be positive: province_id 11 with city_id 0 shows a toast instead
                // of calling onChoose. A valid choice calls the listener and leaves the dialog
                // open, so the listener closes it if needed.
                if (selected != null && selected.province_id > 0 && selected.city_id > 0) {
                    listener.onChoose(selected);
                } else {
                    ShowMessage.showToast(getContext(), "请选择省或市");
                }
            }
        });
    }

    /**
     * Points cities at the citys list of addresses[province] and writes that list's first city
     * into selected before rebuilding the wheel, so selected matches the wheel at index 0. An
     * empty citys list makes get(0) throw IndexOutOfBoundsException.
     */
    private void updateCities(int province) {
        cities = addresses.get(province).citys;
        selected.city_id = cities.get(0).city_id;
        selected.city_name = cities.get(0).city_name;
        ChooseAddressAdapter adapter = new ChooseAddressAdapter<Province>(getContext(), cities);
        adapter.setType(1);
        cityWheel.setViewAdapter(adapter);
        cityWheel.setCurrentItem(0);
        cityWheel.setVisibleItems(7);
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    @Override
    public void show() {
        // super.show comes first because on the first call it runs onCreate, which creates
        // selected and the wheels used below. addresses must be non-null and hold at least one
        // Address.
        super.show();
        ChooseAddressAdapter adapter = new ChooseAddressAdapter<Address>(getContext(), addresses);
        selected.province_id = addresses.get(0).province_id;
        selected.province_name = addresses.get(0).province_name;
        countryWheel.setViewAdapter(adapter);
        countryWheel.setCurrentItem(0);
        countryWheel.setVisibleItems(7);
        updateCities(0);
    }

    public void setListener(ChooseAddListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

    }

    public interface ChooseAddListener {
        void onChoose(Province province);
    }
}
