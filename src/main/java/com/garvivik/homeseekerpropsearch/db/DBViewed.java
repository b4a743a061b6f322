/*
 * Keeps a history of viewed objects in a separate SQLite database file, one TEXT row per object
 * with its type, url, title, client id and city id. Rows are added with insertViewedDetails,
 * removed by object id, looked up by object id, counted, or all cleared at once. Each method opens
 * the database, runs its statement and closes the connection before returning.
 */
package com.garvivik.homeseekerpropsearch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvivik.homeseekerpropsearch.model.ViewedObjectModel;

/**
 * It uses its own file, viewedObject_db, so it shares no connection or schema version with the
 * other helpers.
 */
public class DBViewed extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "viewedObject_db";
    private static final String TABLE_VIEWED = "rp_viewed";
    private static final String TAG = "DBViewed";

    private static final String KEY_VOBJID = "objID";
    private static final String KEY_VOBJTYPE = "objType";
    private static final String KEY_VOBJURL = "objUrl";
    private static final String KEY_VOBJTITLE = "objTitle";
    private static final String KEY_VOBJCLIENTID = "clientID";
    private static final String KEY_VOBJCITYID = "cityID";

    public DBViewed(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has six TEXT columns and no key or unique constraint, so inserting the same
        // objID twice stores two rows.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_VIEWED + "("
                + KEY_VOBJID + " TEXT,"+KEY_VOBJTYPE + " TEXT,"
                + KEY_VOBJURL + " TEXT,"+KEY_VOBJTITLE + " TEXT,"+KEY_VOBJCLIENTID + " TEXT,"+KEY_VOBJCITYID + " TEXT"+")";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards the viewing history rather than migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIEWED);
        // Create tables again
        onCreate(db);
    }

    // insert
    public long insertViewedDetails(ViewedObjectModel viewedObjectModel){
        // Returns the new rowid, or -1 when SQLite rejects the insert.
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_VOBJID, viewedObjectModel.getObjectID());
        values.put(KEY_VOBJTYPE,viewedObjectModel.getObjectType());
        values.put(KEY_VOBJURL,viewedObjectModel.getUrl());
        values.put(KEY_VOBJTITLE,viewedObjectModel.getTitle());
        values.put(KEY_VOBJCLIENTID,viewedObjectModel.getClientID());
        values.put(KEY_VOBJCITYID,viewedObjectModel.getCityID());

        long id = db.insert(TABLE_VIEWED, null, values);
        db.close(); // Closing database connection
        return id;
    }

    // delete viewed
    public void deleteViewedByID(String objectId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with that objID, so all duplicates from repeated inserts go at once.
        db.delete(TABLE_VIEWED, KEY_VOBJID + " = ?",
                new String[] { String.valueOf(objectId) });
        db.close();
    }

    // get by objectId
    public ViewedObjectModel getViewedByObjectID(String objectID){
        // Returns the first row with the given objID. It returns null when no row matches or no
        // cursor comes back, closing the connection on every path.
        SQLiteDatabase db=this.getReadableDatabase();
        String[] columns = { KEY_VOBJID, KEY_VOBJTYPE, KEY_VOBJURL,
                KEY_VOBJTITLE,KEY_VOBJCLIENTID,KEY_VOBJCITYID};
        String selection = KEY_VOBJID + "=?";
        // String.valueOf turns a null id into the text "null", which is matched as a string.
        String[] selectionArgs = { String.valueOf(objectID) };
        Cursor cursor=db.query(TABLE_VIEWED,columns,selection,selectionArgs,
                null, null,
                null, null);

        if (cursor != null){
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                // Values are read by column name and passed in the order ViewedObjectModel's
                // constructor expects.
                ViewedObjectModel viewedObjectModel = new ViewedObjectModel(cursor.getString(cursor.getColumnIndex(KEY_VOBJID)),
                        cursor.getString(cursor.getColumnIndex(KEY_VOBJTYPE)),
                        cursor.getString(cursor.getColumnIndex(KEY_VOBJURL)),
                        cursor.getString(cursor.getColumnIndex(KEY_VOBJTITLE)),
                        cursor.getString(cursor.getColumnIndex(KEY_VOBJCLIENTID)),
                        cursor.getString(cursor.getColumnIndex(KEY_VOBJCITYID)));
                cursor.close();
                db.close();
                return viewedObjectModel;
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

    // get viewed count
    public int getViewedCount(){
        // Counts rows by loading SELECT * into a cursor and reading getCount, so every row is
        // read. An empty table gives 0.
        SQLiteDatabase db=this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + TABLE_VIEWED;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    // delete
    public void flushViewedTable() {
        // Empties the table, then VACUUM shrinks the file. VACUUM fails if a transaction is open
        // on this connection.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_VIEWED);
        db.execSQL("vacuum");
        db.close();
    }
}
