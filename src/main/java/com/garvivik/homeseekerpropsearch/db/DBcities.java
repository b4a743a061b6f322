/*
 * Keeps a list of cities in its own SQLite database, each row holding a city id, name and key as
 * TEXT. Cities are inserted one at a time, looked up singly by id or by name, listed in cityID
 * order as full CityModel objects or as names only, counted, renamed, deleted by id, or all
 * cleared. Single lookups return null when nothing matches, and both list methods also return
 * null, not an empty list, when the table has no rows. Most methods close the connection before
 * returning.
 */
package com.garvivik.homeseekerpropsearch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvivik.homeseekerpropsearch.model.CityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Every statement addresses the table through the name rp_cites, so that spelling must stay as it
 * is to keep reading data already on the device.
 */
public class DBcities extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "cities_db";
    private static final String TABLE_CITY = "rp_cites";
    private static final String TAG = "DBcities";

    private static final String KEY_CITY_ID = "cityID";
    private static final String KEY_CITY_NAME = "name";
    private static final String KEY_CITY_KEY = "key";

    public DBcities(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has three TEXT columns and no primary key, so the same cityID can be stored
        // more than once.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_CITY + "("
                + KEY_CITY_ID + " TEXT,"+KEY_CITY_NAME + " TEXT,"
                + KEY_CITY_KEY + " TEXT"+")";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops every stored city rather than migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CITY);
        // Create tables again
        onCreate(db);
    }

    // insert
    public long insertCity(CityModel city){
        // Returns the new rowid, or -1 if the insert fails.
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CITY_ID, city.getCityID());
        values.put(KEY_CITY_NAME,city.getName());
        values.put(KEY_CITY_KEY,city.getKey());
        long id = db.insert(TABLE_CITY, null, values);
        db.close(); // Closing database connection
        return id;
    }

    // get by cityid
    public CityModel getCity(String cityID){
        // Returns the first row whose cityID equals the argument, or null if none does. The match
        // is exact text equality, so "07" does not find "7".
        SQLiteDatabase db=this.getReadableDatabase();
        String[] columns = { KEY_CITY_ID, KEY_CITY_NAME, KEY_CITY_KEY};
        String selection = KEY_CITY_ID + "=?";
        String[] selectionArgs = { String.valueOf(cityID) };
        Cursor cursor=db.query(TABLE_CITY,columns,selection,selectionArgs,
                null, null,
                null, null);

        if (cursor != null){
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                CityModel city = new CityModel(cursor.getString(cursor.getColumnIndex(KEY_CITY_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_CITY_NAME)),
                        cursor.getString(cursor.getColumnIndex(KEY_CITY_KEY)));
                // return city
                cursor.close();
                db.close();
                return city;
            }else{
                cursor.close();
                db.close();
                return null;
            }
        }else{
            db.close();
            return null;
        }
    }

    // get by city name
    public CityModel getCityByName(String cityName){
        // Works like getCity but matches on name. The = comparison uses SQLite's default BINARY
        // collation, which is case-sensitive, so "springfield" does not find "Springfield".
        SQLiteDatabase db=this.getReadableDatabase();
        String[] columns = { KEY_CITY_ID, KEY_CITY_NAME, KEY_CITY_KEY};
        String selection = KEY_CITY_NAME + "=?";
        String[] selectionArgs = { String.valueOf(cityName) };
        Cursor cursor=db.query(TABLE_CITY,columns,selection,selectionArgs,
                null, null,
                null, null);

        if (cursor != null){
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                CityModel city = new CityModel(cursor.getString(cursor.getColumnIndex(KEY_CITY_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_CITY_NAME)),
                        cursor.getString(cursor.getColumnIndex(KEY_CITY_KEY)));
                // return city
                cursor.close();
                db.close();
                return city;
            }else{
                cursor.close();
                db.close();
                return null;
            }
        }else{
            db.close();
            return null;
        }
    }

    // fetch all
    public List<CityModel> getAllCities(){
        // The list is only returned when at least one row exists. An empty table yields null, so
        // callers must check for null, not isEmpty.
        List<CityModel> cityModelList=new ArrayList<>();
        SQLiteDatabase db=this.getWritableDatabase();
        // cityID is a TEXT column, so ORDER BY sorts it as text. For example, ids "2", "10" and
        // "9" come back as "10", "2", "9".
        String selectQuery = "SELECT  * FROM " + TABLE_CITY +" ORDER BY cityID";
        Cursor c=db.rawQuery(selectQuery,null);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    // Each row becomes a fresh CityModel filled through setters, unlike the
                    // three-argument constructor used by the single lookups.
                    CityModel cityModel = new CityModel();
                    cityModel.setCityID(c.getString(c.getColumnIndex(KEY_CITY_ID)));
                    cityModel.setName(c.getString(c.getColumnIndex(KEY_CITY_NAME)));
                    cityModel.setKey(c.getString(c.getColumnIndex(KEY_CITY_KEY)));
                    cityModelList.add(cityModel);
                }while(c.moveToNext());
                // return cities
                c.close();
                db.close();
                return cityModelList;
            } else {
                c.close();
                db.close();
                return null;
            }
        } else {
            db.close();
            return null;
        }
    }

    // fetch all city names
    public List<String> getAllCityName(){
        List<String> cityNameList=new ArrayList<>();
        SQLiteDatabase db=this.getWritableDatabase();
        // Orders by cityID rather than by name, so the names come back alphabetical only if their
        // ids happen to sort the same way.
        String selectQuery = "SELECT  "+KEY_CITY_NAME+" FROM " + TABLE_CITY +" ORDER BY cityID";
        Cursor c=db.rawQuery(selectQuery,null);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    String cityNameModel;
                    cityNameModel=c.getString(c.getColumnIndex(KEY_CITY_NAME));
                    cityNameList.add(cityNameModel);
                }while(c.moveToNext());
                // return city names
                c.close();
                db.close();
                return cityNameList;
            } else {
                c.close();
                db.close();
                return null;
            }
        } else {
            db.close();
            return null;
        }
    }

    // getCityCount
    public int getCityCount(){
        // Counts by loading every row into a cursor. An empty table gives 0, unlike the list
        // methods, which return null.
        SQLiteDatabase db=this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + TABLE_CITY;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    // update
    public int updateCity(CityModel city){
        // Only the name column is rewritten, so key stays as stored. Every row with the matching
        // cityID is renamed, and the result is the number of rows changed, 0 if the id is absent.
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CITY_NAME,city.getName());
        // updating row
        return db.update(TABLE_CITY, values, KEY_CITY_ID + " = ?",
                new String[] { String.valueOf(city.getCityID()) });
    }

    // delete
    public void deleteCity(CityModel note) {
        // Deletes by the model's cityID alone, removing every row with that id whatever its name
        // or key.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CITY, KEY_CITY_ID + " = ?",
                new String[] { String.valueOf(note.getCityID()) });
        db.close();
    }

    // delete flush data
    public void flushCityTable() {
        // Clears every city, then VACUUMs to shrink the file. VACUUM fails if a transaction is
        // open on this connection.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_CITY);
        db.execSQL("vacuum");
        db.close();
    }
}
