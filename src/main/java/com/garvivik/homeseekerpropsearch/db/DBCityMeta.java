/*
 * Stores city metadata in its own SQLite database file as one table of five text columns, with an
 * insert, lookups by id, name or key, full listings, a row count, a name-only update, a
 * single-city delete and a full wipe. Most methods open a connection through the helper, run their
 * query or statement and close it again; the helper creates the table on first open. The table has
 * no key or unique constraint, so inserting the same city twice adds two rows, and the single-row
 * lookups return whichever matching row the cursor yields first. Flags are stored as text, so
 * callers compare strings such as "true".
 */
package com.garvivik.homeseekerpropsearch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvivik.homeseekerpropsearch.model.CityMetaModel;

import java.util.ArrayList;
import java.util.List;

public class DBCityMeta extends SQLiteOpenHelper {
    private static final String TAG = "DBCityMeta";
    private static final String DATABASE_NAME = "cities_meta_db";
    /**
     * Raising this version makes the helper call onUpgrade, which drops rp_city_meta and recreates
     * it empty, so every stored city is lost.
     */
    private static final int DATABASE_VERSION = 1;

    public DBCityMeta(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; every column is TEXT and none is a
        // key, so duplicate rows and NULL values are both accepted.
        String CREATE_CITY_TABLE = "CREATE TABLE rp_city_meta(cityID TEXT,name TEXT,key TEXT,isExplore TEXT,isPopular TEXT)";
        db.execSQL(CREATE_CITY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS rp_city_meta");
        onCreate(db);
    }

    //inserting city meta details
    public long insertCity(CityMetaModel cityMetaModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("cityID", cityMetaModel.getCityID());
        values.put("name", cityMetaModel.getName());
        values.put("key", cityMetaModel.getKey());
        values.put("isExplore", cityMetaModel.getIsExplore());
        values.put("isPopular", cityMetaModel.getIsPopular());
        // Returns the new row id, or -1 if the insert fails; nothing checks for an existing row
        // with the same cityID first.
        long id = db.insert("rp_city_meta", null, values);
        db.close();
        return id;
    }

    //getting distinct city on cityId
    public CityMetaModel getCity(String cityID) {
        SQLiteDatabase db = this.getReadableDatabase();

        // String.valueOf turns a null id into the text "null", so a null argument matches rows
        // holding that literal text, not SQL NULL.
        Cursor cursor = db.query("rp_city_meta", new String[]{"cityID", "name", "key", "isExplore",
                        "isPopular"}, "cityID=?",
                new String[]{String.valueOf(cityID)}, null, null, null, null);

        CityMetaModel cityMetaModel = null;
        // moveToFirst returning false means no row matched; the cursor and the connection are
        // closed before null is returned.
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            cityMetaModel = new CityMetaModel(cursor.getString(cursor.getColumnIndex("cityID")), cursor
                    .getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("key")),
                    cursor.getString(cursor.getColumnIndex("isExplore")), cursor.getString(cursor.getColumnIndex(
                    "isPopular")));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            db.close();

            return null;

        }
        //returns current city object
        cursor.close();
        db.close();
        return cityMetaModel;
    }

    public boolean cityHasHomePage(String cityID) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("rp_city_meta", new String[]{"cityID", "name", "key", "isExplore",
                        "isPopular"}, "cityID=?",
                new String[]{String.valueOf(cityID)}, null, null, null, null);

        CityMetaModel cityModel = null;
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            cityModel = new CityMetaModel(cursor.getString(cursor.getColumnIndex("cityID")), cursor
                    .getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("key")),
                    cursor.getString(cursor.getColumnIndex("isExplore")), cursor.getString(cursor.getColumnIndex(
                    "isPopular")));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            db.close();

            return false;

        }
        //returns whether the city has an explore page
        cursor.close();
        db.close();
        // Only the exact, case-sensitive text "true" in isExplore counts; "TRUE" or "1" give
        // false, and so does a city with no row.
        return cityModel.getIsExplore().equals("true");
    }

    //getting distinct city on name
    public CityMetaModel getCityByName(String cityTitle) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Matches the name exactly as stored, so its case and spacing must agree with what
        // insertCity saved.
        Cursor cursor = db.query("rp_city_meta", new String[]{"cityID", "name", "key", "isExplore",
                        "isPopular"}, "name=?",
                new String[]{String.valueOf(cityTitle)}, null, null, null, null);

        CityMetaModel cityModel = null;
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            cityModel = new CityMetaModel(cursor.getString(cursor.getColumnIndex("cityID")), cursor
                    .getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("key")),
                    cursor.getString(cursor.getColumnIndex("isExplore")), cursor.getString(cursor.getColumnIndex(
                    "isPopular")));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            db.close();

            return null;

        }
        //returns current city object
        cursor.close();
        db.close();
        return cityModel;
    }

    //getting distinct city on key
    public CityMetaModel getCityByKey(String key) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Exact-match lookup on the key column; if several rows share a key, the first one the
        // cursor returns is used.
        Cursor cursor = db.query("rp_city_meta", new String[]{"cityID", "name", "key", "isExplore",
                        "isPopular"}, "key=?",
                new String[]{String.valueOf(key)}, null, null, null, null);

        CityMetaModel cityModel = null;
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            cityModel = new CityMetaModel(cursor.getString(cursor.getColumnIndex("cityID")), cursor
                    .getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("key")),
                    cursor.getString(cursor.getColumnIndex("isExplore")), cursor.getString(cursor.getColumnIndex(
                    "isPopular")));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            db.close();

            return null;

        }
        //returns current city object
        cursor.close();
        db.close();
        return cityModel;
    }


    //getting all city details and returning city list, with the "all" entry first
    public List<CityMetaModel> getAllCities() {
        List<CityMetaModel> cityMetaList = new ArrayList<CityMetaModel>();

        //select all cities query
        String SELECT_CITIES_QUERIES = "SELECT  * FROM rp_city_meta ORDER BY name";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(SELECT_CITIES_QUERIES, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                CityMetaModel cityModel = new CityMetaModel();
                cityModel.setCityID(cursor.getString(cursor.getColumnIndex("cityID")));
                cityModel.setName(cursor.getString(cursor.getColumnIndex("name")));
                cityModel.setKey(cursor.getString(cursor.getColumnIndex("key")));
                cityModel.setIsExplore(cursor.getString(cursor.getColumnIndex("isExplore")));
                cityModel.setIsPopular(cursor.getString(cursor.getColumnIndex("isPopular")));

                cityMetaList.add(cityModel);

            } while (cursor.moveToNext());

            cursor.close();
            db.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            // An empty table gives null rather than an empty list, so callers must check for null.
            return null;
        }
        CityMetaModel all = null;
        List<CityMetaModel> cityMetaModels = new ArrayList<CityMetaModel>();
        // Rebuilds the list in name order but pulls out the row whose cityID equals "all" in any
        // letter case. Example: rows (ALL, Zone), (3, Agra), (7, Pune) come back by name as Agra,
        // Pune, Zone and leave as Zone, Agra, Pune.
        for (int i = 0; i < cityMetaList.size(); i++) {
            CityMetaModel cityModel = cityMetaList.get(i);
            if (!cityModel.getCityID().equalsIgnoreCase("all")) {
                cityMetaModels.add(cityModel);
            } else {
                // If several rows match "all", each one overwrites the previous, so only the last
                // is placed first and the others are left out of the result.
                all = cityModel;
            }
        }
        if (all != null) {
            cityMetaModels.add(0, all);
        }
        return cityMetaModels;
    }

    //getting all city names
    public List<String> getAllCityName() {
        List<String> listCityName = new ArrayList<String>();

        //select all city names query
        String SELECT_CITIES_QUERIES = "SELECT  name FROM rp_city_meta ORDER BY cityID";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(SELECT_CITIES_QUERIES, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                listCityName.add(cursor.getString(cursor.getColumnIndex("name")));
            } while (cursor.moveToNext());

            cursor.close();
            db.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            // An empty table returns null here too, the same as getAllCities.
            return null;
        }
        return listCityName;
    }


    //getting row count
    public int getCityCount() {
        String countQuery = "SELECT  * FROM rp_city_meta";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor2 = db.rawQuery(countQuery, null);
        // The count comes from loading every row and asking the cursor for its size.
        int count = cursor2.getCount();
        cursor2.close();
        db.close();
        return count;
    }


    //updating rows
    public int updateCity(CityMetaModel cityMetaModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Only the name column is written; the other fields of the model are ignored, and every
        // row with this cityID gets the new name.
        values.put("name", cityMetaModel.getName());

        //updating city rows
        return db.update("rp_city_meta", values, "cityID = ?",
                new String[]{String.valueOf(cityMetaModel.getCityID())});
    }

    public void deleteCity(CityMetaModel cityMetaModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        //delete rows of this city
        db.delete("rp_city_meta", "cityID = ?", new String[]{String.valueOf(cityMetaModel.getCityID())});
        //close city connection
        db.close();
    }

    public void flushCityTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from rp_city_meta");
        // VACUUM rebuilds the file after the delete so the space held by the removed rows is given
        // back.
        db.execSQL("vacuum");
        db.close();
    }


}
