/*
 * Describes an order summary: order id, status, product count, a forward URL and an offline
 * therapist object, with getters and setters over public fields. It is passed between components
 * as a Parcel or through Java serialization. The parcel form writes three ints and then the URL
 * string, and the parcel constructor reads them back in that same order.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HomeRehabsBaseBean implements Parcelable, Serializable {

    public OfflineTherapistBean offlineTherapist;
    public int orderId;
    public int orderStatus;
    public int productCount;
    public String forwardUrl;

    public OfflineTherapistBean getOfflineTherapist() {
        return offlineTherapist;
    }

    public void setOfflineTherapist(OfflineTherapistBean offlineTherapist) {
        this.offlineTherapist = offlineTherapist;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    /**
     * A Parcel is a flat stream, so the three int reads and the string read must keep this order
     * to line up with writeToParcel.
     */
    protected HomeRehabsBaseBean(Parcel in) {
        orderId = in.readInt();
        orderStatus = in.readInt();
        productCount = in.readInt();
        forwardUrl = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderId);
        dest.writeInt(orderStatus);
        dest.writeInt(productCount);
        dest.writeString(forwardUrl);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<HomeRehabsBaseBean> CREATOR = new Creator<HomeRehabsBaseBean>() {
        @Override
        public HomeRehabsBaseBean createFromParcel(Parcel in) {
            return new HomeRehabsBaseBean(in);
        }

        @Override
        public HomeRehabsBaseBean[] newArray(int size) {
            return new HomeRehabsBaseBean[size];
        }
    };
}
