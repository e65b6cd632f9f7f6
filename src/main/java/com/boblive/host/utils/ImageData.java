/*
 * Parcelable holder of one image URL string, so it can be passed inside Intents and Bundles.
 */
package com.boblive.host.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片（大图地址）
 */
public class ImageData implements Parcelable {

    private final String mBigImg;

    public ImageData(String mBigImg) {
        this.mBigImg = mBigImg;
    }

    public String getmBigImg() {
        return mBigImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only mBigImg. createFromParcel must read fields in the same order, so a new field
     * must go into both methods at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBigImg);
    }

    public static final Creator<ImageData> CREATOR = new Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel in) {
            return new ImageData(in.readString());
        }

        @Override
        public ImageData[] newArray(int size) {
            return new ImageData[size];
        }
    };
}
