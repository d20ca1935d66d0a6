/*
 * Opens the weathercity database file from the app's database directory and closes whatever handle
 * it last opened. openDatabase returns null when the file is absent or when opening throws.
 */
package com.sollerix.coco.weather.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class CityDatabaseHelper {
    private Context context;
    private SQLiteDatabase database;

    public CityDatabaseHelper(Context context){
        this.context = context;
    }

    public SQLiteDatabase openDatabase(){
        // This name must match CityDbInitializer.cityDbName, the file that the initializer copies
        // and the downloader replaces.
        File file = context.getDatabasePath("weathercity");
        if(!file.exists()){
            database = null;
        }else{
            try {
                database = SQLiteDatabase.openDatabase(file.getPath(),null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch (Exception e) {
                database = null;
            }
        }
        return database;
    }

    public void close(){
        if(database != null){
            database.close();
        }
    }
}
