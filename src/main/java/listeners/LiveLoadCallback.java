/*
 * Receives each page of live streams. It hides the progress bar and appends the items to the
 * screen's loadedItems. It creates the grid adapter over that list on first use and otherwise
 * notifies the existing one, then clears refreshing.
 */
package listeners;

import android.view.View;

import java.util.ArrayList;

import adapters.MovieGridAdapter;
import background.LoadTask;
import bravovik.app.activity.LiveTvActivity;
import listener.StreamListListener;

public class LiveLoadCallback implements StreamListListener {
    public final LiveTvActivity live;

    public LiveLoadCallback(LiveTvActivity live, int mode) {
        this.live = live;
    }

    @Override
    public void onStart() {
        live.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnd(String result, ArrayList items) {
        live.progressBar.setVisibility(View.GONE);
        live.loadedItems.addAll(items);
        if (live.gridView.getAdapter() == null) {
            live.gridView.setAdapter(new MovieGridAdapter(live.loadedItems));
        } else {
            live.gridView.getAdapter().notifyDataSetChanged();
        }
        // A short page means the list is used up. For example, 7 items against PAGE_SIZE 20 sets
        // finished, so scrolling stops asking for pages. A last page that is exactly full costs
        // one more request, which comes back empty.
        if (items.size() < LoadTask.PAGE_SIZE) {
            live.finished = true;
        }
        live.refreshing = false;
        live.updateEmptyState();
    }
}
