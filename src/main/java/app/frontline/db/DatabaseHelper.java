/*
 * Stores server records in an SQLite table named servers inside onion.db, one row per server, each
 * with an auto-incremented ID. insertServer and updateServer copy the same seven Server getters
 * into the columns IP through FbID. Updates match rows by FbID, while deleteServer matches by ID.
 * getAllServers returns a raw cursor over every column, which the caller has to close. A version
 * increase drops the table and its data before recreating it.
 */
package app.frontline.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.frontline.update.models.Server;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "onion.db";
    public static final String SERVER_TABLE = "servers";
    public static final String SUBSCRIPTIONS_TABLE = "subscriptions";

    /**
     * Column names in table order; COL_1 to COL_8 match the CREATE TABLE statement in onCreate.
     */
    public static final String COL_1 = "ID";
    public static final String COL_2 = "IP";
    public static final String COL_3 = "Password";
    public static final String COL_4 = "ServerName";
    public static final String COL_5 = "UserName";
    public static final String COL_6 = "Flag";
    public static final String COL_7 = "Priority";
    public static final String COL_8 = "FbID";

    public DatabaseHelper(Context context) {
        // Version 1; raising it makes SQLiteOpenHelper call onUpgrade on the next open.
        super(context, DATABASE_NAME, null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + SERVER_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,IP TEXT," +
                "Password TEXT,ServerName TEXT,UserName TEXT,Flag TEXT,Priority INTEGER, FbID TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table instead of migrating it, so every stored server is lost on an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + SERVER_TABLE);
        onCreate(db);
    }

    public boolean insertServer(Server server) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // ID is left out, so SQLite assigns the next AUTOINCREMENT value.
        contentValues.put(COL_2,server.getIp());
        contentValues.put(COL_3,server.getPassword());
        contentValues.put(COL_4,server.getServerName());
        contentValues.put(COL_5,server.getUserName());
        contentValues.put(COL_6,server.getFlag());
        contentValues.put(COL_7,server.getPriority());
        contentValues.put(COL_8,server.getCFId());
        long rowCount = db.insert(SERVER_TABLE,null ,contentValues);
        // insert returns the new row id, or -1 when the insert fails.
        return rowCount != -1 ? true : false;
    }

    public Cursor getAllServers() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from "+SERVER_TABLE,null);
    }

    public boolean updateServer(Server server) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2,server.getIp());
        contentValues.put(COL_3,server.getPassword());
        contentValues.put(COL_4,server.getServerName());
        contentValues.put(COL_5,server.getUserName());
        contentValues.put(COL_6,server.getFlag());
        contentValues.put(COL_7,server.getPriority());
        contentValues.put(COL_8,server.getCFId());
        int rowCount =  db.update(SERVER_TABLE, contentValues, "FbID = ?",new String[] { server.getCFId() } );
        // True when at least one row had this FbID; every matching row receives the same values.
        return rowCount != 0 ? true : false;
    }

    public Integer deleteServer (String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed: 1 for an existing ID, 0 when none matches.
        return db.delete(SERVER_TABLE,
                "ID = ?",
                new String[] { id });

    }

}
