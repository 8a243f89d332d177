/*
 * Opens or creates the private SQLite file app.db and makes sure the download_movie table exists,
 * so rows can be inserted right after construction; every column is TEXT. encoder is a
 * TaskCallback without a holder, so only its encode method can be used.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import callbacks.TaskCallback;

public class AppDatabaseHolder {
    public final SQLiteDatabase db;
    public final TaskCallback encoder = new TaskCallback(null);

    public AppDatabaseHolder(Context context) {
        db = context.openOrCreateDatabase("app.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS download_movie (stream_id TEXT, name TEXT, stream_icon TEXT,"
                + " video_url TEXT, container TEXT, temp_name TEXT)");
    }
}
