/*
 * Parcelable, sortable entry for a schedule image, carrying a local path, a network path, a
 * thumbnail URL, a title and a sort index. A static block runs when the class loads and makes sure
 * a coco/schedule directory exists on external storage; if a non-directory file sits at that path,
 * it is deleted and a directory is created in its place. Ordering is by sortIndex, and
 * getDisplayPath picks the path by type. writeToParcel sets the field order that
 * ScheduleImgCreator reads back.
 */
package com.sollerix.coco.entities;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import com.sollerix.coco.utils.FileUtils;

import java.io.File;

public class ScheduleImg implements Parcelable,Comparable{
    static {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/coco/schedule/");
        if(!file.exists()) {
            file.mkdirs();
        } else {
            // An existing directory is left as is; only a plain file at that path is replaced.
            if (!file.isDirectory()) {
                FileUtils.deleteRecursively(file);
                file.mkdirs();
            }
        }
    }

    public static final Parcelable.Creator<ScheduleImg> CREATOR = new ScheduleImgCreator();
    public String localPath;
    public String thumbUrl;
    public String title;
    public int sortIndex;
    /**
     * Only the value 1 selects networkPath in getDisplayPath, and any other value falls through to
     * localPath.
     */
    public int type = 1; // 0:localPath, 1:networkPath
    public String networkPath;

    public int compareSortIndex(ScheduleImg o) {
        // A smaller sortIndex sorts first; equal indexes compare as 0.
        return this.sortIndex - o.sortIndex;
    }

    public String getDisplayPath() {
        return type == 1 ? networkPath : localPath;
    }

    @Override
    public int compareTo(Object another) {
        // The cast throws ClassCastException if the argument is not a ScheduleImg.
        return compareSortIndex((ScheduleImg)another);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dout, int flags) {
        // This write order (three strings, two ints, one string) must stay the same as the reads
        // in ScheduleImgCreator.readFromParcel.
        dout.writeString(localPath);
        dout.writeString(thumbUrl);
        dout.writeString(title);
        dout.writeInt(sortIndex);
        dout.writeInt(type);
        dout.writeString(networkPath);
    }
}
