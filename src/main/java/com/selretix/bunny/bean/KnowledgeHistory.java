/*
 * Groups the knowledge articles pushed on one date, and can be passed as a Parcel or serialized.
 * The date string is written first, then the articles as a typed list that is rebuilt through
 * Knowledge.CREATOR.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class KnowledgeHistory implements Parcelable,Serializable {
  public String pushDate;
  public List<Knowledge> knowledges;

  public String getPushDate() {
    return pushDate;
  }

  /**
   * Returns the list field itself, so callers share it with this object.
   */
  public List<Knowledge> getKnowledges() {
    return knowledges;
  }

  protected KnowledgeHistory(Parcel in) {
    pushDate = in.readString();
    knowledges = in.createTypedArrayList(Knowledge.CREATOR);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(pushDate);
    dest.writeTypedList(knowledges);
  }

  public static final Creator<KnowledgeHistory> CREATOR = new Creator<KnowledgeHistory>() {
    @Override public KnowledgeHistory createFromParcel(Parcel in) {
      return new KnowledgeHistory(in);
    }

    @Override public KnowledgeHistory[] newArray(int size) {
      return new KnowledgeHistory[size];
    }
  };
}
