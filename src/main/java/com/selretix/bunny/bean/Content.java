/*
 * Holds text and picture descriptions, each both as one string and as a list of strings. It is
 * passed between components as a Parcel or through Java serialization.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class Content implements Parcelable,Serializable {
    public String wordDesc;
    public String picDesc;
    /**
     * The two lists have package access, and only wordDescs has a getter and setter.
     */
    List<String> wordDescs;
    List<String> picDescs;

    public List<String> getWordDescs() {
        return wordDescs;
    }

    public void setWordDescs(List<String> wordDescs) {
        this.wordDescs = wordDescs;
    }

    protected Content(Parcel in) {
        wordDesc = in.readString();
        picDesc = in.readString();
        // The lists are read after the two strings, in the same order they are written. A null
        // list written by writeStringList reads back as null.
        wordDescs=in.createStringArrayList();
        picDescs=in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wordDesc);
        dest.writeString(picDesc);
        dest.writeStringList(wordDescs);
        dest.writeStringList(picDescs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}
