/*
 * Receives each page of movie streams. It hides the progress bar and appends the items to
 * loadedItems. It keeps the grid adapter in the screen's gridAdapter field, then clears refreshing
 * and updates the empty state.
 */
package listeners;

import android.view.View;

import java.util.ArrayList;

import adapters.MovieGridAdapter;
import background.LoadTask;
import bravovik.app.activity.MovieActivity;
import listener.StreamListListener;

public class MovieLoadCallback implements StreamListListener {
    public final MovieActivity movie;

    public MovieLoadCallback(MovieActivity movie, int mode) {
        this.movie = movie;
    }

    @Override
    public void onStart() {
        movie.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnd(String result, ArrayList items) {
        movie.progressBar.setVisibility(View.GONE);
        movie.loadedItems.addAll(items);
        // The adapter is built once over loadedItems. Because it shares that list, later pages
        // only need a notify.
        if (movie.gridAdapter == null) {
            movie.gridAdapter = new MovieGridAdapter(movie.loadedItems);
            movie.gridView.setAdapter(movie.gridAdapter);
        } else {
            movie.gridAdapter.notifyDataSetChanged();
        }
        // Fewer than PAGE_SIZE items, such as 12 of 20, marks the category as fully loaded.
        if (items.size() < LoadTask.PAGE_SIZE) {
            movie.finished = true;
        }
        movie.refreshing = false;
        movie.updateEmptyState();
    }
}
