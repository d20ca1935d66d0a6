/*
 * Makes sure a city database is present. installBundledDb copies the bundled asset when no
 * database file exists, then starts a download of a newer copy whether or not the copy succeeded.
 * downloadCityDb creates an empty temporary file and starts CityDbDownloader on a new thread only
 * when that file does not yet exist. While the file is present, a second download cannot start.
 */
package com.sollerix.coco.weather.entities;

import android.content.Context;

import com.sollerix.coco.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class CityDbInitializer {
    public static String cityDbName = "weathercity";
    public static String tmpCityDbName = "weathercity_tmp";

    public static void installBundledDb(Context context){
        File cityDbFile = context.getApplicationContext().getDatabasePath(cityDbName);
        File databaseFile = new File(cityDbFile.getPath());
        if (!databaseFile.exists()) {
            try {
                FileUtils.copyAsset(context, cityDbFile.getParent() + "/", cityDbName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadCityDb(context);
        }
    }
    public static void downloadCityDb(Context context){
        File cityDbFile = context.getApplicationContext().getDatabasePath(tmpCityDbName);
        File tmpFile = new File(cityDbFile.getPath());
        if(!tmpFile.exists()){
            try {
                tmpFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            new Thread(new CityDbDownloader(context, cityDbFile, tmpFile)).start();
        }
    }
}
