/*
 * Pairs a context with an AppDatabaseHolder created at construction, so the download_movie table
 * exists before database.db is used.
 */
package download;

import android.content.Context;

import database.AppDatabaseHolder;

public class ImageTask {
    public final Context context;
    public final AppDatabaseHolder database;

    public ImageTask(Context context) {
        this.context = context;
        database = new AppDatabaseHolder(context);
    }
}
