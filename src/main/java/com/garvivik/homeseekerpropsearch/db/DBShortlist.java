/*
 * Records shortlisted objects in their own SQLite file as one table of seven text columns, with an
 * insert, a lookup and a delete by objID, a row count and a full wipe. Each method opens a
 * connection, runs its query or statements and closes it. objID is not declared unique, and
 * neither the lookup nor the delete filters by clientID, so one objID picks out rows across all
 * clients.
 */
package com.garvivik.homeseekerpropsearch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvivik.homeseekerpropsearch.model.ShortlistModel;

public class DBShortlist extends SQLiteOpenHelper {
    private static final String TAG = "DBShortlist";
    private static final String DATABASE_NAME = "shortlist_db";
    /**
     * A higher version makes onUpgrade drop rp_shortlist and recreate it empty.
     */
    private static final int DATABASE_VERSION = 1;

    public DBShortlist(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_SHORTLIST_TABLE = "CREATE TABLE rp_shortlist(objID TEXT,title TEXT,url TEXT,shortlistDate TEXT,objectType TEXT,clientID TEXT,shortlistStatus TEXT)";
        db.execSQL(CREATE_SHORTLIST_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS rp_shortlist");
        onCreate(db);
    }

    //inserting shortlist details into database
    public long insertShortlistDetails(ShortlistModel shortlistModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("objID", shortlistModel.getObjectID());
        values.put("title", shortlistModel.getTitle());
        values.put("url", shortlistModel.getUrl());
        values.put("shortlistDate", shortlistModel.getShortListDate());
        values.put("objectType", shortlistModel.getObjectType());
        values.put("clientID", shortlistModel.getClientID());
        values.put("shortlistStatus", shortlistModel.getShortListStatus());
        // Returns the new row id or -1 on failure; shortlisting the same objID again adds another
        // row.
        long id = db.insert("rp_shortlist", null, values);
        db.close();
        return id;
    }

    public ShortlistModel getShortlistByObjectID(String objID) {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("rp_shortlist", new String[]{
                        "objID", "title", "url", "shortlistDate", "objectType", "clientID",
                        "shortlistStatus"}, "objID=?",
                new String[]{String.valueOf(objID)}, null, null, null, null);

        ShortlistModel shortlistModel = null;
        // No match closes the cursor and connection and returns null; with duplicates, the first
        // row the cursor yields is used.
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            shortlistModel = new ShortlistModel(cursor.getString(cursor.getColumnIndex("objID")), cursor
                    .getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("url")),
                    cursor.getString(cursor.getColumnIndex("shortlistDate")), cursor.getString(cursor.getColumnIndex(
                    "objectType")), cursor.getString(cursor.getColumnIndex("clientID")), cursor.getString(
                    cursor.getColumnIndex("shortlistStatus")));
        } else {
            if (cursor != null) cursor.close();
            db.close();
            return null;
        }
        //returns current Shortlist Model
        cursor.close();
        db.close();
        return shortlistModel;
    }

    //getting row count
    public int getShortlistCount() {
        String countQuery = "SELECT  * FROM rp_shortlist";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor2 = db.rawQuery(countQuery, null);
        // Counts every row in the table, whatever its client or status.
        int count = cursor2.getCount();
        cursor2.close();
        db.close();
        return count;
    }

    public void deleteShortlistByID(String objID) {

        SQLiteDatabase db = this.getWritableDatabase();

        //delete where objID = ?
        db.delete("rp_shortlist", "objID = ?",
                new String[]{String.valueOf(objID)});


        //close db connection
        db.close();
    }

    public void flushShortListTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from rp_shortlist");
        // VACUUM after the delete gives back the space freed by the removed rows.
        db.execSQL("vacuum");
        db.close();
    }

}
