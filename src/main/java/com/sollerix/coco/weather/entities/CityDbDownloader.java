package com.sollerix.coco.weather.entities;

import android.content.Context;

import com.sollerix.coco.utils.FileDownloader;
import com.sollerix.coco.utils.FileUtils;
import com.sollerix.coco.weather.WeatherCityManager;

import java.io.File;

/**
 * Downloads the city database into a temporary file in the database directory. On success it
 * replaces the live weathercity file with that file and records the current app version as the
 * database version.
 */
final class CityDbDownloader implements Runnable {
    final Context context;
    /**
     * Only its parent directory is used here, as the folder the download is written to.
     */
    final File dbFile;
    final File tmpFile;

    CityDbDownloader(Context context, File dbFile, File tmpFile) {
        this.context = context;
        this.dbFile = dbFile;
        this.tmpFile = tmpFile;
    }

    @Override
    public void run() {
        try {
            if (FileDownloader.downloadFile(context,
                    "http://d2.calendar.example/coco/weather/weathercity", dbFile.getParent() + "/",
                    CityDbInitializer.tmpCityDbName)) {
                File cityDbFile = context.getApplicationContext().getDatabasePath(
                        CityDbInitializer.cityDbName);
                File databaseFile = new File(cityDbFile.getPath());
                if (databaseFile.exists()) {
                    FileUtils.deleteRecursively(databaseFile);
                }
                // The old file is deleted first so the rename can take its place, and the version
                // is saved only after the rename.
                tmpFile.renameTo(databaseFile);
                WeatherCityManager.saveDbVersion(context, WeatherCityManager.appVersionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
