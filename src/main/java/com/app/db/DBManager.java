/*
 * Keeps one SQLite row per signed-in user in the table db_task, holding that user's saved
 * say-hello recommend JSON. getDBTask reads the row for YYApplication's current user; saveDBTask
 * writes a task back, replacing any row with the same user_id.
 */
package com.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.YYApplication;
import com.app.model.db.DBTask;

/**
 * The app's SQLite database: one task row per user.
 */
public class DBManager extends SQLiteOpenHelper {
    private static DBManager instance;

    public static synchronized DBManager getInstance(Context context) {
        // Rebuilt only when the application context differs from the stored one; otherwise every
        // caller shares the same helper.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DBManager(context.getApplicationContext());
        }
        return instance;
    }

    private final Context context;

    private DBManager(Context context) {
        super(context, "app.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // user_id is the primary key, so saveDBTask's CONFLICT_REPLACE overwrites a user's row
        // instead of adding a second one.
        db.execSQL("CREATE TABLE db_task (user_id TEXT PRIMARY KEY, say_hello_recommend_data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The current user's task, new when none is saved; null when nobody is signed in. */
    public DBTask getDBTask() {
        String userId = YYApplication.getInstance().getCurrentUserId();
        if (userId == null) {
            return null;
        }
        // With no saved row the task still comes back, with null recommend data, which
        // getSayHelloMemberList treats as nothing saved.
        DBTask task = new DBTask(userId);
        Cursor cursor = getReadableDatabase().query("db_task", new String[]{"say_hello_recommend_data"},
                "user_id = ?", new String[]{userId}, null, null, null);
        if (cursor.moveToFirst()) {
            task.setSayHelloRecommendData(cursor.getString(0));
        }
        cursor.close();
        return task;
    }

    public void saveDBTask(DBTask task) {
        ContentValues values = new ContentValues();
        values.put("user_id", task.getUserId());
        values.put("say_hello_recommend_data", task.getSayHelloRecommendData());
        getWritableDatabase().insertWithOnConflict("db_task", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
