/*
 * Resets paging on the chosen screen to page 1, offset 0 and not finished, then calls loadData.
 * type 4 picks the live screen and any other value the movie screen.
 */
package runnables;

import android.app.Activity;

import bravovik.app.activity.LiveTvActivity;
import bravovik.app.activity.MovieActivity;

/** Loads the chosen category from its first page: 4 live screen, 5 movie screen. */
public class SelectCategoryRunnable implements Runnable {
    public final int type;
    public final Activity activity;

    public SelectCategoryRunnable(int index, int type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (type == 4) {
            LiveTvActivity live = (LiveTvActivity) activity;
            live.pageNumber = 1;
            live.pageOffset = 0;
            // finished must be cleared here, because the previous category or a search may have
            // set it and it would otherwise block further pages.
            live.finished = false;
            live.loadData();
        } else {
            MovieActivity movie = (MovieActivity) activity;
            movie.pageNumber = 1;
            movie.pageOffset = 0;
            movie.finished = false;
            movie.loadData();
        }
    }
}
