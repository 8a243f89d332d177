/*
 * Handles the live catalogue fetch. At the start it shows the screen's dialog. At the end it
 * dismisses the dialog, appends the cached live categories and installs a new CategoryAdapter. It
 * then either selects the default category or reports the outcome and updates the empty state.
 */
package listeners;

import android.widget.Toast;

import adapters.CategoryAdapter;
import bravovik.app.activity.LiveTvActivity;
import bravovik.app.activity.R;
import listener.CategoryListener;
import model.Category;

public class LiveCategoryListener implements CategoryListener {
    public final LiveTvActivity live;

    public LiveCategoryListener(LiveTvActivity live, int mode) {
        this.live = live;
    }

    @Override
    public void onStart() {
        live.dialog.show();
    }

    @Override
    public void onEnd(String result) {
        live.dialog.dismiss();
        // Categories are read from the cache even after a failure, so data saved by an earlier
        // fetch still shows. addAll appends, so another call adds the entries a second time.
        live.channels.addAll(Category.fromCache(live, "json_live_cat"));
        live.categoryAdapter = new CategoryAdapter(live.channels, live.refreshCallback);
        live.categoryRecycler.setAdapter(live.categoryAdapter);
        // Only a successful fetch with at least one category triggers a selection. A "1" with no
        // categories falls through to the empty state without a toast.
        if (result.equals("1") && !live.channels.isEmpty()) {
            live.refreshCallback.onRefresh(LiveTvActivity.DEFAULT_INDEX);
            return;
        }
        if (result.equals("0")) {
            Toast.makeText(live, R.string.load_failed, Toast.LENGTH_SHORT).show();
        }
        live.updateEmptyState();
    }

    @Override
    public void onCancel(String result) {
        live.dialog.dismiss();
    }
}
