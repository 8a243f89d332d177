/*
 * Handles the movie catalogue fetch. The dialog is shown for the fetch and dismissed at its end,
 * when the cached movie categories are appended and a new CategoryAdapter is installed. It then
 * either selects the default category or reports the outcome and updates the empty state.
 */
package listeners;

import android.widget.Toast;

import adapters.CategoryAdapter;
import bravovik.app.activity.MovieActivity;
import bravovik.app.activity.R;
import listener.CategoryListener;
import model.Category;

public class MovieCategoryListener implements CategoryListener {
    public final MovieActivity movie;

    public MovieCategoryListener(MovieActivity movie, int mode) {
        this.movie = movie;
    }

    @Override
    public void onStart() {
        movie.dialog.show();
    }

    @Override
    public void onEnd(String result) {
        movie.dialog.dismiss();
        // The list is read from the cache whatever the result, so categories from an earlier
        // successful fetch still appear. addAll appends rather than replaces.
        movie.movies.addAll(Category.fromCache(movie, "json_movie_cat"));
        movie.categoryAdapter = new CategoryAdapter(movie.movies, movie.refreshCallback);
        movie.categoryRecycler.setAdapter(movie.categoryAdapter);
        // A selection needs both a "1" and a non-empty list. An empty success skips the toast and
        // only updates the empty state.
        if (result.equals("1") && !movie.movies.isEmpty()) {
            movie.refreshCallback.onRefresh(MovieActivity.DEFAULT_INDEX);
            return;
        }
        if (result.equals("0")) {
            Toast.makeText(movie, R.string.load_failed, Toast.LENGTH_SHORT).show();
        }
        movie.updateEmptyState();
    }

    @Override
    public void onCancel(String result) {
        movie.dialog.dismiss();
    }
}
