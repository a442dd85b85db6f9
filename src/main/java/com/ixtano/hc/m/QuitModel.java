/*
 * Immutable pair of strings: the constructor sets it, or it is rebuilt from a Parcel in the same
 * order writeToParcel writes.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The exit-dialog content from "quit_config": an image and the link it opens. It is Parcelable
 * for ConfigModel's parcel form and Serializable because ConfigModel holds it.
 */
public class QuitModel implements Parcelable, Serializable {

    /**
     * A fixed id is needed because the object is written as part of a Serializable ConfigModel.
     */
    private static final long serialVersionUID = 1L;

    private String image;
    private String url;

    /**
     * Either value may be empty; HCWithImageDialog then skips the download or the click handler.
     */
    public QuitModel(String image, String url) {
        this.image = image;
        this.url = url;
    }

    /**
     * Reads image before url, matching writeToParcel.
     */
    protected QuitModel(Parcel in) {
        image = in.readString();
        url = in.readString();
    }

    public static final Creator<QuitModel> CREATOR = new Creator<QuitModel>() {
        @Override
        public QuitModel createFromParcel(Parcel in) {
            return new QuitModel(in);
        }

        @Override
        public QuitModel[] newArray(int size) {
            return new QuitModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
