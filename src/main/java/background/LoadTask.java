/*
 * Pages through one screen's cached stream list in the background. doInBackground reads json_live
 * on the live screen and json_movie otherwise, passes over the first `skip` streams that keep()
 * accepts, and collects up to pageSize more. onPostExecute then hands them, with "1" or "0", to
 * the listener. Subclasses change the filter by overriding keep() and the limit through pageSize.
 */
package background;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONObject;

import bravovik.app.activity.LiveTvActivity;
import database.LocalDatabase;
import listener.StreamListListener;

/** One page of a category's cached streams; category "0" means all. */
public class LoadTask extends AsyncTask<String, String, String> {
    public static final int PAGE_SIZE = 20;

    public final Activity activity;
    public final String categoryId;
    public final StreamListListener callback;
    public final ArrayList<Object> items = new ArrayList<>();
    public int skip;
    /**
     * This field is not final so a subclass can lift the limit; Loader sets it to
     * Integer.MAX_VALUE.
     */
    public int pageSize = PAGE_SIZE;

    public LoadTask(Activity activity, int pageNumber, String categoryId, int pageOffset, StreamListListener callback) {
        this.activity = activity;
        this.categoryId = categoryId;
        this.callback = callback;
        // Counts the matching streams to pass over before collecting; for example, page 3 with
        // offset 0 skips (3-1)*20 = 40.
        skip = (pageNumber - 1) * PAGE_SIZE + pageOffset;
    }

    public boolean keep(JSONObject stream) {
        // The comparison is between strings, so a stream without category_id (optString gives "")
        // never matches a real id.
        return categoryId.equals("0") || categoryId.equals(stream.optString("category_id"));
    }

    @Override
    public void onPreExecute() {
        callback.onStart();
    }

    @Override
    public String doInBackground(String... param) {
        try {
            String name = activity instanceof LiveTvActivity ? "json_live" : "json_movie";
            for (Object stream : new LocalDatabase(activity).loadList(name)) {
                // The check comes before any add, so the loop stops as soon as a full page is held
                // and reads no further.
                if (items.size() == pageSize) {
                    break;
                }
                // keep() runs first, so only matching streams count toward skip. The
                // post-decrement lets the first `skip` matches pass unadded; for example, with
                // skip 2, matches one and two are dropped and collecting starts at the third.
                if (keep((JSONObject) stream) && skip-- <= 0) {
                    items.add(stream);
                }
            }
            return "1";
        } catch (Exception ex) {
            ex.printStackTrace();
            // items may already hold part of a page at this point, and onPostExecute still passes
            // it on with "0".
            return "0";
        }
    }

    @Override
    public void onPostExecute(String result) {
        callback.onEnd(result, items);
    }
}
