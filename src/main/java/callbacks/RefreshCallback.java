/*
 * Handles a category click. On the live screen the work goes to its selectCategory. On the movie
 * screen, an index in range is recorded and highlighted, any running load is cancelled, the loaded
 * items are cleared and refreshing is set. A SelectCategoryRunnable is then posted to reload from
 * page one.
 */
package callbacks;

import android.app.Activity;
import android.os.Handler;

import bravovik.app.activity.LiveTvActivity;
import bravovik.app.activity.MovieActivity;
import runnables.SelectCategoryRunnable;

/** What a category click calls: 4 live screen, 5 movie screen. */
public class RefreshCallback {
    public final Activity activity;
    public final int type;

    public RefreshCallback(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void onRefresh(int index) {
        if (type == 4) {
            ((LiveTvActivity) activity).selectCategory(index);
            return;
        }
        MovieActivity movie = (MovieActivity) activity;
        // Rejects -1, which comes from a click on a row that has no adapter position, and any
        // index past the end of the category list.
        if (index < 0 || index >= movie.movies.size()) {
            return;
        }
        movie.selectedPosition = index;
        movie.categoryId = movie.movies.get(index).categoryId;
        movie.categoryAdapter.select(index);
        // A cancelled AsyncTask does not run onPostExecute, so the old category's page cannot land
        // in the cleared list.
        if (movie.loadTask != null) {
            movie.loadTask.cancel(true);
        }
        movie.loadedItems.clear();
        // refreshing stops PagingScrollListener from starting another page until the load callback
        // resets it.
        movie.refreshing = true;
        // A zero delay still defers the reload until this click handler has returned, on the
        // current thread's looper.
        new Handler().postDelayed(new SelectCategoryRunnable(index, 5, movie), 0);
    }
}
