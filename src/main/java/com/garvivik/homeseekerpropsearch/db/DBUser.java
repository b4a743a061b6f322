/*
 * Stores a local user profile in one SQLite table inside its own database file, with every column,
 * including the is… status columns, kept as TEXT. insertUser writes an AppUser, updateUser
 * rewrites it by userID, getUserById reads it back, and flushUserTable empties the table. Most
 * methods open the database through the helper, run one statement and close the connection before
 * returning. The table has no key or unique constraint, so inserting the same userID twice adds a
 * second row rather than replacing the first.
 */
package com.garvivik.homeseekerpropsearch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvivik.homeseekerpropsearch.model.AppUser;

/**
 * The helper creates the table lazily: onCreate runs the first time getWritableDatabase or
 * getReadableDatabase finds no homeseeker_db file.
 */
public class DBUser extends SQLiteOpenHelper {
    /**
     * Raising this number makes the helper call onUpgrade on the next open, which discards every
     * stored user.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "homeseeker_db";
    private static final String TABLE_USER = "rp_users";
    private static final String TAG = "DBUser";

    /**
     * The CREATE statement, the writes and the read projection all use these constants, so
     * renaming one changes the code everywhere, but an existing on-device table keeps the old
     * column until onUpgrade rebuilds it.
     */
    private static final String KEY_USER_ISNEWUSER = "isNewUser";
    private static final String KEY_USER_MOBILEVERYFIED = "isMobileVerified";
    private static final String KEY_USER_EMAILVERYFIED = "isEmailVerified";
    private static final String KEY_USER_USERVERYFIED = "isUserNeedVerified";
    private static final String KEY_USER_userID = "userID";
    private static final String KEY_USER_USERNAME = "userName";
    private static final String KEY_USER_MOBILE = "mobile";
    private static final String KEY_USER_EMAIL = "email";
    private static final String KEY_USER_TOKEN = "token";
    private static final String KEY_USER_IMGURL = "profileImgUrl";

    public DBUser(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has ten TEXT columns and no primary key, and column order does not matter to
        // reads because getUserById looks each column up by name.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_USER + "("
                + KEY_USER_ISNEWUSER + " TEXT,"+KEY_USER_MOBILEVERYFIED + " TEXT,"
                + KEY_USER_EMAILVERYFIED + " TEXT,"+KEY_USER_USERVERYFIED +
                " TEXT,"+KEY_USER_userID + " TEXT," + KEY_USER_USERNAME + " TEXT,"+KEY_USER_MOBILE + " TEXT,"
                + KEY_USER_EMAIL + " TEXT,"+KEY_USER_TOKEN +
                " TEXT,"+KEY_USER_IMGURL+ " TEXT"+")";
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Drops and rebuilds the table, so an upgrade loses all rows instead of migrating them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        // Create tables again
        onCreate(db);
    }

    // insert
    public long insertUser(AppUser appUser){
        // insert returns the new rowid, or -1 if SQLite rejects the row, and that value goes
        // straight back to the caller.
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_USER_ISNEWUSER,appUser.getIsNewUser());
        values.put(KEY_USER_MOBILEVERYFIED,appUser.getIsMobileVerified());
        values.put(KEY_USER_EMAILVERYFIED,appUser.getIsEmailVerified());
        values.put(KEY_USER_USERVERYFIED, appUser.getIsUserNeedVerified());

        values.put(KEY_USER_userID,appUser.getUserID());
        values.put(KEY_USER_USERNAME, appUser.getUserName());
        values.put(KEY_USER_MOBILE,appUser.getMobile());
        values.put(KEY_USER_EMAIL,appUser.getEmail());
        values.put(KEY_USER_TOKEN,appUser.getToken());
        values.put(KEY_USER_IMGURL,appUser.getProfileImgURL());
        long id = db.insert(TABLE_USER, null, values);
        db.close(); // Closing database connection
        return id;
    }

    // update
    public int updateUser(AppUser appUser){
        // Rewrites all ten columns, userID included, on every row whose userID matches, and
        // returns the count of changed rows: 0 when no row has that id, or more than 1 after
        // duplicate inserts.
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_USER_ISNEWUSER,appUser.getIsNewUser());
        values.put(KEY_USER_MOBILEVERYFIED,appUser.getIsMobileVerified());
        values.put(KEY_USER_EMAILVERYFIED,appUser.getIsEmailVerified());
        values.put(KEY_USER_USERVERYFIED, appUser.getIsUserNeedVerified());
        values.put(KEY_USER_userID,appUser.getUserID());
        values.put(KEY_USER_USERNAME, appUser.getUserName());
        values.put(KEY_USER_MOBILE,appUser.getMobile());
        values.put(KEY_USER_EMAIL,appUser.getEmail());
        values.put(KEY_USER_TOKEN,appUser.getToken());
        values.put(KEY_USER_IMGURL,appUser.getProfileImgURL());
        // updating row
        return db.update(TABLE_USER, values, KEY_USER_userID + " = ?",
                new String[] { String.valueOf(appUser.getUserID()) });

    }

    // get by userid
    public AppUser getUserById(String userid){
        // Returns the first row the cursor yields for the id. If nothing matches or no cursor
        // comes back, it returns null after closing what it opened.
        SQLiteDatabase db=this.getReadableDatabase();
        String[] columns = { KEY_USER_ISNEWUSER,KEY_USER_MOBILEVERYFIED,KEY_USER_EMAILVERYFIED,KEY_USER_USERVERYFIED,
                KEY_USER_userID, KEY_USER_USERNAME, KEY_USER_MOBILE,
                KEY_USER_EMAIL,KEY_USER_TOKEN,KEY_USER_IMGURL};
        String selection = KEY_USER_userID + "=?";
        // A null argument becomes the text "null", so it is compared as a string and cannot match
        // a column holding SQL NULL.
        String[] selectionArgs = { String.valueOf(userid) };
        Cursor cursor=db.query(TABLE_USER,columns,selection,selectionArgs,
                null, null,
                null, null);

        if (cursor != null){
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                // Values are fetched by column name, so only the argument order of AppUser's
                // constructor matters here.
                AppUser appUser = new AppUser(cursor.getString(cursor.getColumnIndex(KEY_USER_ISNEWUSER)),
                        cursor.getString(cursor.getColumnIndex(KEY_USER_MOBILEVERYFIED)),
                        cursor.getString(cursor.getColumnIndex(KEY_USER_EMAILVERYFIED)),
                        cursor.getString(cursor.getColumnIndex(KEY_USER_USERVERYFIED)),
                        cursor.getString(cursor.getColumnIndex(KEY_USER_userID)),
                        cursor.getString(cursor.getColumnIndex(KEY_USER_USERNAME)),
                        cursor.getString(cursor.getColumnIndex(KEY_USER_MOBILE)),
                        cursor.getString(cursor.getColumnIndex(KEY_USER_EMAIL)),
                        cursor.getString(cursor.getColumnIndex(KEY_USER_TOKEN)),
                        cursor.getString(cursor.getColumnIndex(KEY_USER_IMGURL)));
                cursor.close();
                db.close();
                return appUser;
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

    // delete
    public void flushUserTable() {
        // Deletes every row, then VACUUM rebuilds the file so the freed pages are released. VACUUM
        // fails if a transaction is open on this connection.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_USER);
        db.execSQL("vacuum");
        db.close();
    }
}
