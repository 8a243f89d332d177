/*
 * Watches a screen's grid and, once its last item is fully visible, requests the next page if no
 * load is running, more pages remain and no category switch is pending. type 2 selects the live
 * screen and any other value the movie screen. The flags it reads are set by the load callbacks,
 * the category selection and search.
 */
package listeners;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import background.LoadTask;
import bravovik.app.activity.LiveTvActivity;
import bravovik.app.activity.MovieActivity;

/** Loads the next page at the grid's end: 2 live screen, 3 movie screen. */
public class PagingScrollListener extends RecyclerView.OnScrollListener {
    public final Activity activity;
    public final GridLayoutManager layoutManager;
    public final int type;

    public PagingScrollListener(Activity activity, GridLayoutManager layoutManager, int type) {
        this.activity = activity;
        this.layoutManager = layoutManager;
        this.type = type;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Continues only when the last item is fully shown; with 40 items that is position 39.
        // With an empty grid both sides are -1, so it also continues.
        if (layoutManager.findLastCompletelyVisibleItemPosition() < layoutManager.getItemCount() - 1) {
            return;
        }
        if (type == 2) {
            LiveTvActivity live = (LiveTvActivity) activity;
            if (idle(live.loadTask) && !live.finished && !live.refreshing) {
                // pageNumber is raised before loadData is called.
                live.pageNumber++;
                live.loadData();
            }
        } else {
            MovieActivity movie = (MovieActivity) activity;
            if (idle(movie.loadTask) && !movie.finished && !movie.refreshing) {
                movie.pageNumber++;
                movie.loadData();
            }
        }
    }

    /**
     * A task counts as idle when it is absent or has finished.
     */
    public static boolean idle(LoadTask task) {
        return task == null || task.getStatus() == AsyncTask.Status.FINISHED;
    }
}
