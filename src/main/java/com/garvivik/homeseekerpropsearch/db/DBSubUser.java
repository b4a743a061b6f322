/*
 * Stores sub-user records (id, first name, email, status and phone) in their own SQLite file, with
 * an insert, a lookup by userID, a full listing, a wipe and a table drop. Each method opens a
 * connection, does its work and closes it. Unlike the other tables, creation uses IF NOT EXISTS,
 * and every open turns off write-ahead logging.
 */
package com.garvivik.homeseekerpropsearch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvivik.homeseekerpropsearch.model.SubUserModel;

import java.util.ArrayList;
import java.util.List;

public class DBSubUser extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "sub_user_db";
    /**
     * A higher version makes onUpgrade drop rp_sub_user and recreate it empty.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = "DBSubUser";

    public DBSubUser(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this statement run against a file that already holds the table
        // without raising an error.
        String CREATE_SUBUSER_TABLE = "CREATE TABLE IF NOT EXISTS rp_sub_user(userID TEXT,userFirstName TEXT,userEmail TEXT,userStatus TEXT,userPhone TEXT)";
        db.execSQL(CREATE_SUBUSER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The helper calls onUpgrade only when the stored version is lower, so this guard holds
        // whenever it runs; the table is then dropped and rebuilt empty.
        if (newVersion > oldVersion) {
            db.execSQL("DROP TABLE IF EXISTS rp_sub_user");
            onCreate(db);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // This runs on every open, so each connection uses the rollback journal rather than
        // write-ahead logging.
        db.disableWriteAheadLogging();
    }

    //inserting sub user details into database
    public long insertSubUser(SubUserModel subUserModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", subUserModel.getUserID());
        values.put("userFirstName", subUserModel.getUserFirstName());
        values.put("userEmail", subUserModel.getUserEmail());
        values.put("userStatus", subUserModel.getUserStatus());
        values.put("userPhone", subUserModel.getUserPhone());
        // Returns the new row id or -1 on failure; a repeated userID adds another row.
        long id = db.insert("rp_sub_user", null, values);
        db.close();
        return id;
    }

    public SubUserModel getSubUserByID(String userID) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query("rp_sub_user", new String[]{"userID", "userFirstName", "userEmail",
                        "userStatus", "userPhone"}, "userID=?",
                new String[]{String.valueOf(userID)}, null, null, null, null);

        SubUserModel subUserModel = null;
        // No matching row closes the cursor and connection and returns null.
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            subUserModel = new SubUserModel(cursor.getString(cursor.getColumnIndex("userID")), cursor
                    .getString(cursor.getColumnIndex("userFirstName")), cursor.getString(cursor.getColumnIndex(
                    "userEmail")), cursor.getString(cursor.getColumnIndex("userStatus")), cursor.getString(
                    cursor.getColumnIndex("userPhone")));
        } else {
            if (cursor != null) cursor.close();
            db.close();
            return null;
        }
        //returns current sub user
        cursor.close();
        db.close();
        return subUserModel;
    }

    public List<SubUserModel> getAllSubUser() {
        List<SubUserModel> userModels = new ArrayList<SubUserModel>();

        //select all sub users query
        String SELECT_SUBUSERS_QUERIES = "SELECT  * FROM rp_sub_user ORDER BY userID";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(SELECT_SUBUSERS_QUERIES, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                SubUserModel subUserModel = new SubUserModel();
                subUserModel.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
                subUserModel.setUserFirstName(cursor.getString(cursor.getColumnIndex("userFirstName")));
                subUserModel.setUserEmail(cursor.getString(cursor.getColumnIndex("userEmail")));
                subUserModel.setUserStatus(cursor.getString(cursor.getColumnIndex("userStatus")));
                subUserModel.setUserPhone(cursor.getString(cursor.getColumnIndex("userPhone")));

                userModels.add(subUserModel);

            } while (cursor.moveToNext());

            cursor.close();
            db.close();
        } else {
            if (cursor != null) cursor.close();
            db.close();
            // An empty table returns null rather than an empty list.
            return null;
        }
        return userModels;
    }

    public void flushSubUserTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from rp_sub_user");
        // VACUUM after the delete releases the file space of the removed rows.
        db.execSQL("vacuum");
        db.close();
    }

    public void dropSubUserTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        // onCreate runs only when the file is first created, so after this drop the table stays
        // absent on later opens. Statements on rp_sub_user then fail until a version increase
        // makes onUpgrade recreate the table.
        db.execSQL("DROP TABLE IF EXISTS rp_sub_user");
        db.close();
    }

}
