/*
 * Dispatches the live screen's buttons by the index given at construction; any value other than 0
 * or 1 acts as search. search stops both kinds of running load, empties the grid's list and starts
 * a Loader over all live streams whose name contains the query.
 */
package listeners;

import android.view.View;

import bravovik.app.activity.LiveTvActivity;
import loaders.Loader;

/** The live screen's buttons: 0 back, 1 menu, 2 search. */
public class LiveClickListener implements View.OnClickListener {
    public final LiveTvActivity live;
    public final int button;

    public LiveClickListener(LiveTvActivity live, int button) {
        this.live = live;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        if (button == 0) {
            live.finish();
        } else if (button == 1) {
            // Switches the category list between VISIBLE and GONE.
            boolean shown = live.categoryRecycler.getVisibility() == View.VISIBLE;
            live.categoryRecycler.setVisibility(shown ? View.GONE : View.VISIBLE);
        } else {
            Loader.ask(live, this::search);
        }
    }

    public void search(String name) {
        if (live.loadTask != null) {
            live.loadTask.cancel(true);
        }
        if (live.loader != null) {
            live.loader.cancel();
        }
        live.loadedItems.clear();
        // finished is set so that scrolling does not request more pages of search results; the
        // Loader already collects every match in one pass.
        live.finished = true;
        live.loader = new Loader(live, name, new LiveLoadCallback(live, 1));
        live.loader.execute();
    }
}
