/*
 * Carries the notice between components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the eight strings in one fixed order, and CREATOR rebuilds the object from a parcel.
 * Setters let a parser fill the fields, and every value, the sizes included, stays a string.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The post-login notice ("notification"). type is "txt", "img" or "html". width and height are
 * the dp size of the notice as the server sends it, kept as strings. can_close empty or "1"
 * means the user may close it.
 */
public class AnnouncementModel implements Parcelable {

    private String type;
    private String title;
    private String content;
    private String image;
    private String width;
    private String height;
    private String can_close;
    private String url;

    public AnnouncementModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field must go at the same position in
     * both, or every later field shifts.
     */
    protected AnnouncementModel(Parcel in) {
        type = in.readString();
        title = in.readString();
        content = in.readString();
        image = in.readString();
        width = in.readString();
        height = in.readString();
        can_close = in.readString();
        url = in.readString();
    }

    /**
     * Parcel finds the unmarshalling factory through this public static field named CREATOR.
     */
    public static final Creator<AnnouncementModel> CREATOR = new Creator<AnnouncementModel>() {
        @Override
        public AnnouncementModel createFromParcel(Parcel in) {
            return new AnnouncementModel(in);
        }

        @Override
        public AnnouncementModel[] newArray(int size) {
            return new AnnouncementModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeString(width);
        dest.writeString(height);
        dest.writeString(can_close);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the raw string; a caller that needs a number must parse it and handle empty or
     * non-numeric text.
     */
    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getCan_close() {
        return can_close;
    }

    public void setCan_close(String can_close) {
        this.can_close = can_close;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
