/*
 * Carries an offline flag, a product count, a forward URL and a list of OfflineFeatureBean
 * training days, and can be passed as a Parcel or through Java serialization. The nested list is
 * parceled through OfflineFeatureBean.CREATOR, so the whole tree of days and their actions is
 * written and rebuilt in one pass. Reading and writing follow the same field order.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class OfflineFeatureBaseBean implements Parcelable, Serializable {


    /**
     * isOffLine : 1
     * productCount : 1
     * forwardUrl : 跳转链接
     * featureTrainings : [{"workActionProgresses":[{"actionName":"动作名称","salesDisplay":"手法、锻炼、膳食、文本","actionPicture":"动作图片"}],"trainDay":"训练日期","offLineTherapistName":"线下理疗师姓名"}]
     */
    public int isOffLine;
    /**
     * isOffLine is kept as an int flag rather than a boolean, as in the sample value 1 above.
     */
    public int productCount;
    public String forwardUrl;
    public List<OfflineFeatureBean> featureTrainings;

    public List<OfflineFeatureBean> getFeatureTrainings() {
        return featureTrainings;
    }

    public void setFeatureTrainings(List<OfflineFeatureBean> featureTrainings) {
        this.featureTrainings = featureTrainings;
    }

    public int getIsOffLine() {
        return isOffLine;
    }

    public void setIsOffLine(int isOffLine) {
        this.isOffLine = isOffLine;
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
     * Reads int, int, string, then the typed list, matching writeToParcel exactly. A null list
     * written by writeTypedList comes back as null here, not as an empty list.
     */
    protected OfflineFeatureBaseBean(Parcel in) {
        isOffLine = in.readInt();
        productCount = in.readInt();
        forwardUrl = in.readString();
        featureTrainings = in.createTypedArrayList(OfflineFeatureBean.CREATOR);
    }

    public static final Creator<OfflineFeatureBaseBean> CREATOR = new Creator<OfflineFeatureBaseBean>() {
        @Override
        public OfflineFeatureBaseBean createFromParcel(Parcel in) {
            return new OfflineFeatureBaseBean(in);
        }

        @Override
        public OfflineFeatureBaseBean[] newArray(int size) {
            return new OfflineFeatureBaseBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(isOffLine);
        parcel.writeInt(productCount);
        parcel.writeString(forwardUrl);
        // Each element goes through its own writeToParcel, so OfflineFeatureBean must also keep
        // its read order in step with its write order.
        parcel.writeTypedList(featureTrainings);
    }
}
