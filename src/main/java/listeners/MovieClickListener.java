/*
 * Dispatches the movie screen's buttons by their constructor index; 0 and 1 are handled directly
 * and any other value opens the search prompt. search stores its Loader in loadTask, which is
 * possible because Loader extends LoadTask, so a later search or category click cancels it.
 */
package listeners;

import android.view.View;

import bravovik.app.activity.MovieActivity;
import loaders.Loader;

/** The movie screen's buttons: 0 back, 1 menu, 2 search. */
public class MovieClickListener implements View.OnClickListener {
    public final MovieActivity movie;
    public final int button;

    public MovieClickListener(MovieActivity movie, int button) {
        this.movie = movie;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        if (button == 0) {
            movie.finish();
        } else if (button == 1) {
            // Switches the category list between VISIBLE and GONE.
            boolean shown = movie.categoryRecycler.getVisibility() == View.VISIBLE;
            movie.categoryRecycler.setVisibility(shown ? View.GONE : View.VISIBLE);
        } else {
            Loader.ask(movie, this::search);
        }
    }

    public void search(String name) {
        if (movie.loadTask != null) {
            movie.loadTask.cancel(true);
        }
        movie.loadedItems.clear();
        // Marking the list finished stops paging, because the Loader returns all matches at once.
        movie.finished = true;
        movie.loadTask = new Loader(movie, name, new MovieLoadCallback(movie, 1));
        movie.loadTask.execute();
    }
}
