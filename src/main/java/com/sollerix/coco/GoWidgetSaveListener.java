/*
 * Save button for the widget theme screen. It stores selectedTag under "tag" in the
 * gowidget4x3Share preferences, writes a tag string and a package name to two text files at the
 * root of external storage, and then finishes the activity. I/O errors are only printed, so the
 * screen still closes.
 */
package com.sollerix.coco;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

class GoWidgetSaveListener implements View.OnClickListener {
    final GoWidgetSetup4x3 activity;

    GoWidgetSaveListener(GoWidgetSetup4x3 activity) {
        this.activity = activity;
    }

    // Stores the chosen theme in preferences and in files on external storage
    public void onClick(View v) {
        // World-readable, so other apps can read this preference file.
        SharedPreferences.Editor editor = activity.getSharedPreferences("gowidget4x3Share", Context.MODE_WORLD_READABLE).edit();
        editor.putInt("tag", this.activity.selectedTag);
        editor.commit();
        File file = new File(Environment.getExternalStorageDirectory() + "/goWidgetPref.txt");
        // Tags 0 and 1 are written as themselves; any higher tag is written as -1, and the second
        // file carries that theme's package name instead. For example, tag 3 writes -1 here and
        // themeItems.get(3).packageName below.
        String stringToWriteToFile = this.activity.selectedTag > 1 ? "" + "-1" : "" + this.activity.selectedTag;
        try {
            // The second FileOutputStream on the same file opens in truncating mode, so after both
            // writes the file holds the string once, encoded in the platform default charset.
            FileOutputStream tagOut = new FileOutputStream(file);
            try {
                tagOut.write(stringToWriteToFile.getBytes());
            } finally {
                tagOut.close();
            }
            Writer tagWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
            try {
                tagWriter.write(stringToWriteToFile, 0, stringToWriteToFile.length());
                tagWriter.flush();
            } finally {
                tagWriter.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        // Tags 0 and 1 leave the package name empty, so the second file ends up with zero length.
        String packageName = "";
        if (this.activity.selectedTag > 1) {
            packageName = this.activity.themeItems.get(this.activity.selectedTag).packageName;
        }
        file = new File(Environment.getExternalStorageDirectory() + "/goWidgetPackageName.txt");
        try {
            FileOutputStream packageOut = new FileOutputStream(file);
            try {
                packageOut.write(packageName.getBytes());
            } finally {
                packageOut.close();
            }
            Writer packageWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
            try {
                packageWriter.write(packageName, 0, packageName.length());
                packageWriter.flush();
            } finally {
                packageWriter.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        this.activity.finish();
    }

}
