/*
 * Persists saved searches in their own SQLite file as one table of five text columns, with an
 * insert, a lookup by clientID, a row count, a delete by clientID and a full wipe. Each method
 * opens a connection, runs its query or statements and closes it. No column is declared unique, so
 * inserting twice for one client leaves two rows; the lookup returns the first row the cursor
 * yields, and the delete removes all of them.
 */
package com.garvivik.homeseekerpropsearch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvivik.homeseekerpropsearch.model.SaveSearchModel;

public class DBSaveSearch extends SQLiteOpenHelper {

    private static final String TAG = "DBSaveSearch";
    private static final String DATABASE_NAME = "savesearch_db";
    /**
     * A higher version triggers onUpgrade, which drops rp_savesearch and recreates it empty.
     */
    private static final int DATABASE_VERSION = 1;

    public DBSaveSearch(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_SAVESEARCH_TABLE = "CREATE TABLE rp_savesearch(clientID TEXT,searchParam TEXT,propertyData TEXT,searchCount TEXT,cityID TEXT)";
        db.execSQL(CREATE_SAVESEARCH_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS rp_savesearch");
        onCreate(db);
    }

    //inserting search details into database
    public long insertSearchDetails(SaveSearchModel saveSearchModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("clientID", saveSearchModel.getClientID());
        values.put("searchParam", saveSearchModel.getSearchParam());
        values.put("propertyData", saveSearchModel.getPropertyData());
        values.put("searchCount", saveSearchModel.getSearchCount());
        values.put("cityID", saveSearchModel.getCityID());
        // Returns the new row id, or -1 on failure; existing rows for the same clientID stay in
        // place alongside the new one.
        long id = db.insert("rp_savesearch", null, values);
        db.close();
        return id;
    }

    public SaveSearchModel getSearchByClientID(String clientID) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("rp_savesearch", new String[]{
                        "clientID", "searchParam", "propertyData", "searchCount", "cityID"}, "clientID=?",
                new String[]{String.valueOf(clientID)}, null, null, null, null);

        SaveSearchModel saveSearchModel = null;
        // When no row matches, the cursor and connection are closed and null is returned instead
        // of an empty model.
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            saveSearchModel = new SaveSearchModel(cursor.getString(cursor.getColumnIndex("clientID")), cursor
                    .getString(cursor.getColumnIndex("searchParam")), cursor.getString(cursor.getColumnIndex(
                    "propertyData")), cursor.getString(cursor.getColumnIndex("searchCount")), cursor.getString(
                    cursor.getColumnIndex("cityID")));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return null;
        }
        //returns current Saved Search Model
        cursor.close();
        db.close();
        return saveSearchModel;
    }

    //getting row count
    public int getSearchCount() {
        String countQuery = "SELECT  * FROM rp_savesearch";
        SQLiteDatabase db = this.getReadableDatabase();
        // The count is the size of a cursor over every row, across all clients.
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    public void deleteSearchByClientID(String clientID) {
        SQLiteDatabase db = this.getWritableDatabase();
        //delete where clientID = ?
        db.delete("rp_savesearch", "clientID = ?",
                new String[]{String.valueOf(clientID)});
        //close db connection
        db.close();
    }

    public void flushSearchTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from rp_savesearch");
        // VACUUM after the delete shrinks the file by releasing the space the removed rows used.
        db.execSQL("vacuum");
        db.close();
    }
}
