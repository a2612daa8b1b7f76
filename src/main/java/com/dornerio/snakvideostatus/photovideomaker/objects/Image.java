package com.dornerio.snakvideostatus.photovideomaker.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gallery image as ManagerGalary reads it, plus count: how many times it stands in the picked
 * strip. Equality is identity: the picker finds a picked image in its gallery list by indexOf.
 */
public class Image implements Parcelable {
    private String date;
    private String folderName;
    private String path;
    private String width;
    private String height;
    private String size;
    private int count;

    public Image(String date, String folderName, String path, String width, String height, String size) {
        this.date = date;
        this.folderName = folderName;
        this.path = path;
        this.width = width;
        this.height = height;
        this.size = size;
    }

    protected Image(Parcel in) {
        date = in.readString();
        folderName = in.readString();
        path = in.readString();
        width = in.readString();
        height = in.readString();
        size = in.readString();
        count = in.readInt();
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(folderName);
        dest.writeString(path);
        dest.writeString(width);
        dest.writeString(height);
        dest.writeString(size);
        dest.writeInt(count);
    }

    public String getFolderName() {
        return folderName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
