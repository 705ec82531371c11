/*
 * Feeds a wheel widget with text from a list whose element class depends on type. With type 1 each
 * item is read as a Province and shows city_name; otherwise it is read as an Address and shows
 * province_name. The list is stored as given, so the caller sets the list and the matching type
 * before the wheel asks for items.
 */
package com.selretix.bunny.dialog;

import android.content.Context;

import com.selretix.api.widget.timeWheel.AbstractWheelTextAdapter;
import com.selretix.bunny.bean.Address;
import com.selretix.bunny.bean.Province;

import java.util.List;

public class ChooseAddressAdapter<T> extends AbstractWheelTextAdapter {
    private List<T> addresses;
    /**
     * Defaults to 0, so an adapter without setType reads its list as Address items.
     */
    private int type;//用来区分当前选取的是省还是市

    protected ChooseAddressAdapter(Context context) {
        super(context);
    }

    protected ChooseAddressAdapter(Context context, List<T> addresses) {
        super(context);
        this.addresses = addresses;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (type == 1) {
            return ((Province) addresses.get(index)).city_name;
        }
        return ((Address) addresses.get(index)).province_name;
    }

    @Override
    public int getItemsCount() {
        return addresses.size();
    }

    public List<T> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<T> addresses) {
        this.addresses = addresses;
    }

    public void setType(int type) {
        this.type = type;
    }
}
