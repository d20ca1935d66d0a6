/*
 * Searches the bundled city table by Chinese name or by pinyin and turns matching rows into
 * WeatherSet2 entries carrying name, city code and province. Each search opens the database
 * through CityDatabaseHelper and runs a LIKE query that matches the input anywhere in the field.
 * It then keeps only rows whose field starts with the input, and closes the cursor and database
 * before returning. The database and cursor handles live in instance fields that each search
 * overwrites. A null result means the database could not be opened; an empty list means no prefix
 * match or a failed query.
 */
package com.sollerix.coco.weather.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sollerix.coco.weather.entities.WeatherSet2;

import java.util.ArrayList;
import java.util.List;

public class CityDao {
    private SQLiteDatabase database;
    private Cursor cursor;
    /**
     * Columns returned by both queries; the searches read city, cityId and province from them, and
     * the pinyin search also reads cityPinyin.
     */
    String[] columns = new String[] {"id", "city", "cityId", "province","cityPinyin", "provincePinyin"};

    /**
     * Matches cityName anywhere in the city column; any % or _ in cityName also acts as a LIKE
     * wildcard.
     */
    public Cursor queryByCity(String cityName, SQLiteDatabase database){
        String selection = "city" + " like ?";
        String[] selectionArgs = new String[] { "%" + cityName + "%"};
        return database.query("WeatherCity", columns, selection, selectionArgs, null, null, null, null);
    }

    public List<WeatherSet2> searchByPinyin(Context context, String cityPinyin){
        List<WeatherSet2> shuXiangCities = new ArrayList<WeatherSet2>();
        CityDatabaseHelper cityDatabaseHelper = new CityDatabaseHelper(context);
        database = cityDatabaseHelper.openDatabase();

        // Returns null, not an empty list, when the database file is missing or fails to open, so
        // callers must tell the two cases apart.
        if(database == null) return null;

        try {
            cursor = queryByPinyin(cityPinyin, database);
        } catch (SQLException e) {
            cursor = null;
            e.printStackTrace();
        }
        if(cursor != null){
            shuXiangCities.clear();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                WeatherSet2 weatherCity = new WeatherSet2();
                // The LIKE query matched anywhere, so for input "bei" a row with pinyin "hebei"
                // reaches this point but fails the prefix check below, while "beijing" is kept.
                int columnIndexCityPinyin = cursor.getColumnIndex("cityPinyin");
                String strCityPinyin = cursor.getString(columnIndexCityPinyin);
                if(strCityPinyin.startsWith(cityPinyin)) {       // 只保留拼音以输入开头的城市
                    int columnIndexCity = cursor.getColumnIndex("city");
                    String strCity = cursor.getString(columnIndexCity);
                    weatherCity.setName(strCity);
                    int columnIndexCityId = cursor.getColumnIndex("cityId");
                    String strCityId = cursor.getString(columnIndexCityId);
                    weatherCity.setCode(strCityId);
                    int columnIndexProvince = cursor.getColumnIndex("province");
                    String strProvince = cursor.getString(columnIndexProvince);
                    weatherCity.setProvince(strProvince);
                    shuXiangCities.add(weatherCity);
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        // Closes the handle directly and then through the helper, which holds the same object.
        database.close();
        cityDatabaseHelper.close();
        return shuXiangCities;
    }

    /**
     * Same contains-match as queryByCity, but on the cityPinyin column.
     */
    public Cursor queryByPinyin(String cityPinyin, SQLiteDatabase database){
        String selection = "cityPinyin like ?";
        String[] selectionArgs = new String[] { "%" + cityPinyin + "%"};
        return database.query("WeatherCity", columns, selection, selectionArgs, null, null, null, null);
    }

    public List<WeatherSet2> searchByCity(Context context, String cityName){
        List<WeatherSet2> shuXiangCities = new ArrayList<WeatherSet2>();
        CityDatabaseHelper cityDatabaseHelper = new CityDatabaseHelper(context);
        database = cityDatabaseHelper.openDatabase();

        if(database == null) return null;

        try {
            cursor = queryByCity(cityName, database);
        } catch (SQLException e) {
            cursor = null;
            e.printStackTrace();
        }
        if(cursor != null){
            shuXiangCities.clear();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                WeatherSet2 weatherCity = new WeatherSet2();
                int columnIndexCity = cursor.getColumnIndex("city");
                String strCity = cursor.getString(columnIndexCity);
                // For input "京", LIKE also returns "北京", but only names beginning with "京" pass
                // this check.
                if(strCity.startsWith(cityName)) {    // 只保留名称以输入开头的城市
                    weatherCity.setName(strCity);
                    int columnIndexCityId = cursor.getColumnIndex("cityId");
                    String strCityId = cursor.getString(columnIndexCityId);
                    weatherCity.setCode(strCityId);
                    int columnIndexProvince = cursor.getColumnIndex("province");
                    String strProvince = cursor.getString(columnIndexProvince);
                    weatherCity.setProvince(strProvince);
                    shuXiangCities.add(weatherCity);
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        database.close();
        cityDatabaseHelper.close();
        return shuXiangCities;
    }

}
