/*
 * Rebuilds a ScheduleImg from a Parcel by reading localPath, thumbUrl, title, sortIndex, type and
 * networkPath in the same order that ScheduleImg.writeToParcel writes them.
 */
package com.sollerix.coco.entities;

import android.os.Parcel;
import android.os.Parcelable;

final class ScheduleImgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        // The new array holds size null slots, which the Parcel framework fills in.
        return newImgArray(size);
    }

    public ScheduleImg readFromParcel(Parcel in) {
        ScheduleImg img = new ScheduleImg();
        img.localPath = in.readString();
        img.thumbUrl = in.readString();
        img.title = in.readString();
        img.sortIndex = in.readInt();
        // type overwrites the field default of 1 with the value that was written.
        img.type = in.readInt();
        img.networkPath = in.readString();
        return img;
    }

    public ScheduleImg[] newImgArray(int size) {
        return new ScheduleImg[size];
    }
}
