/*
 * Robolectric tests of ApiTask's kinds of job, each chosen by the constructor used: caching the
 * live catalogue, handing over a cached list, loading a stream's EPG, showing an app message and
 * saving a download's icon and row. A shared Caller logs every callback into calls. run executes a
 * task, drains, and checks that the loading dialog has closed. login, url and drain are inherited
 * from ProviderTest.
 */
package app.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;

import callbacks.TaskCallback;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import api.XtreamApi;
import database.LocalDatabase;
import download.ImageTask;
import listener.CategoryListener;
import model.DownloadMovieItem;
import model.EpgListing;
import request.ProviderParams;
import support.ActivityHolder;
import ui.CategoryCallback;
import xtream.ProviderTest;

public class ApiTaskTest extends ProviderTest {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each callback appends one token followed by a comma: "start", a result, "cancel", or a
     * result and list size. This lets a test assert the whole sequence at once.
     */
    final StringBuilder calls = new StringBuilder();
    /**
     * Holds the last EPG list so that tests can inspect its entries.
     */
    ArrayList<EpgListing> epg;

    /** The caller's side of every job: the listener of types 0 and 2, the TaskCallback of types 1 and 3. */
    class Caller extends TaskCallback implements CategoryListener, CategoryCallback {
        Caller() {
            super(new ActivityHolder(Robolectric.buildActivity(Activity.class).setup().get()));
        }

        public void onStart() {
            calls.append("start,");
        }

        public void onEnd(String result) {
            calls.append(result).append(',');
        }

        public void onCancel(String result) {
            calls.append("cancel,");
        }

        public void onEnd(String result, ArrayList items) {
            calls.append(result).append(' ').append(items.size()).append(',');
        }

        /**
         * Calls TaskCallback's version first so the holder's dialog is dismissed, then keeps the
         * list in epg and logs it like a stream list.
         */
        @Override
        public void onEpgLoaded(String result, ArrayList list) {
            super.onEpgLoaded(result, list);
            onEnd(result, epg = list);
        }
    }

    final Caller caller = new Caller();

    /**
     * Every job must leave the loading dialog closed once pending work has run.
     */
    void run(ApiTask task) {
        task.execute();
        drain();
        assertFalse(caller.holder.dialog.isShowing());
    }

    int cached(String name) throws Exception {
        return new LocalDatabase(context).loadList(name).size();
    }

    @Test
    public void type2CachesTheLiveCategoriesAndStreams() throws Exception {
        run(new ApiTask(context, caller));
        assertEquals("start,1,", calls.toString());
        // A successful fetch caches 3 live categories and 48 live streams.
        assertEquals(3, cached("json_live_cat"));
        assertEquals(48, cached("json_live"));
    }

    @Test
    public void type2FailsWithoutOldDataAndReportsACancel() throws Exception {
        run(new ApiTask(context, caller));
        login("wrong");
        run(new ApiTask(context, caller));
        // The failed second fetch leaves no cached live streams, not the 48 stored by the first.
        assertEquals(0, cached("json_live"));
        // Cancelled straight after execute, the job reports only onStart and onCancel, with no
        // result.
        new ApiTask(context, caller).execute().cancel(true);
        drain();
        assertEquals("start,1,start,0,start,cancel,", calls.toString());
    }

    @Test
    public void type0HandsTheCachedListToTheCallback() {
        run(new ApiTask(context, caller));
        // This constructor reads the key filled by the earlier run and hands all 48 entries over
        // with result 1.
        run(new ApiTask(context, "json_live", caller));
        assertTrue(calls.toString().endsWith("start,1 48,"));
    }

    void epg(String streamId, String password) {
        ProviderParams params = new ProviderParams();
        // The body is buildParams' username, password and action, with a raw stream_id pair
        // appended through the public builder.
        params.body.append(XtreamApi.buildParams("get_short_epg", "demo", password)).append("&stream_id=" + streamId);
        run(new ApiTask(context, caller, params));
    }

    @Test
    public void type1ReadsAStreamsEpgIfAny() {
        epg("1001", "secret");
        assertEquals("Weather", epg.get(1).title);
        // The first listing's end and start differ by 3600.
        assertEquals(3600, Long.parseLong(epg.get(0).end) - Long.parseLong(epg.get(0).start));
        epg("1002", "secret");
        epg("1001", "wrong");
        // Stream 1001 yields two listings, 1002 none but with success, and a wrong password a
        // failure with an empty list.
        assertEquals("1 2,1 0,0 0,", calls.toString());
    }

    void message(String packageName) {
        ProviderParams params = new ProviderParams();
        // With no package name, the key becomes "app" and the value is the string "null", because
        // null + "" concatenates as "null".
        params.put(packageName == null ? "app" : "package_name", packageName + "");
        run(new ApiTask(caller, params));
    }

    @Test
    public void type3ShowsTheAppMessage() {
        message("bravovik.app.activity");
        assertEquals("Welcome back", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        message("other.app");
        // Only the matching package name produces the message toast; another package shows none.
        assertNull(ShadowToast.getLatestToast());
        message(null);
        assertEquals(context.getString(2132017265), ShadowToast.getTextOfLatestToast());
    }

    String download(String icon) {
        DownloadMovieItem item = new DownloadMovieItem();
        item.name = "Tom's film";
        item.streamIcon = icon;
        item.videoUrl = "v";
        ImageTask images = new ImageTask(context);
        new ApiTask(images, item, "m1").execute();
        drain();
        // rowid DESC picks the row this call inserted, with its four fields joined by commas.
        return DatabaseUtils.stringForQuery(images.database.db, "SELECT name || ',' || stream_icon || ',' || video_url || ','"
                + " || temp_name FROM download_movie ORDER BY rowid DESC", null);
    }

    @Test
    public void type4SavesTheIconAndTheItem() {
        String row = download(url("/icon/10001.png"));
        File icon = new File(context.getExternalFilesDir(""), "tempim/m1.jpg");
        assertTrue(icon.length() > 0);
        // The name is stored URL-encoded, and the icon path and video URL are stored
        // Base64-encoded by TaskCallback.encode; the icon path points to the saved file.
        assertEquals("Tom%27s film," + caller.encode(icon.getAbsolutePath()) + "," + caller.encode("v") + ",m1", row);
        // An empty icon stores the encoding of the text "null" in stream_icon.
        assertEquals("Tom%27s film," + caller.encode("null") + "," + caller.encode("v") + ",m1", download(""));
        // An icon URL ending in .txt produces the same row as an empty icon.
        assertEquals(download(url("/icon/10001.txt")), download(""));
    }
}
