/*
 * Represents a label keyed by a long id, with a type, a recommend value and a name. Equality,
 * hashCode and ordering use only id, and contain filters by a substring of name. The parcel order
 * is id, name, recommend, type, which differs from the declaration order.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Label implements Parcelable, Containble<String>, Comparable<Label> {
  public long id;
  public int type;
  public int recommend;
  public String name;

  protected Label(Parcel in) {
    id = in.readLong();
    name = in.readString();
    recommend = in.readInt();
    type = in.readInt();
  }

  public Label() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id);
    dest.writeString(name);
    dest.writeInt(recommend);
    dest.writeInt(type);
  }

  public static final Creator<Label> CREATOR = new Creator<Label>() {
    @Override
    public Label createFromParcel(Parcel in) {
      return new Label(in);
    }

    @Override
    public Label[] newArray(int size) {
      return new Label[size];
    }
  };

  @Override
  public int compareTo(Label another) {
    if (this.id > another.id) {
      return 1;
    }
    if (this.id < another.id) {
      return -1;
    } else {
      return 0;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Label label = (Label) o;

    return id == label.id;
  }

  @Override
  public boolean contain(String keyword) {
    if (name.contains(keyword)) return true;
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the 64-bit id into 32 bits by XOR of its high and low halves, the same formula
    // Long.hashCode uses; for example id 5 hashes to 5.
    return (int) (id ^ (id >>> 32));
  }
}
