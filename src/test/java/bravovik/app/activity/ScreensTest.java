/*
 * Robolectric tests that run each screen against the local provider set up by ProviderTest and
 * check what the user sees. The helpers work on the screen last opened by open, find rows of the
 * category list, and read the names held by the grid's adapter. Every helper that acts on the
 * screen calls drain afterwards, so background loads and the UI updates they post have finished
 * before a test asserts. The tests cover the first layout, paging, choosing a category, the empty
 * and failed states, the back and home keys, the menu toggle and search.
 */
package bravovik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.CategoryAdapter;
import adapters.MovieGridAdapter;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xtream.ProviderTest;

public class ScreensTest extends ProviderTest {
    /**
     * Each test loops over both classes, so every assertion must hold for live TV and movies
     * alike, and a class added here runs through all tests.
     */
    final List<Class<? extends Activity>> screens = List.of(LiveTvActivity.class, MovieActivity.class);
    /**
     * Replaced by each call to open; all helpers read it, so they act only on the screen opened
     * last.
     */
    Activity activity;

    void open(Class<? extends Activity> screen) {
        // setup takes the activity through create, start and resume; drain then runs the loads
        // queued during creation, so the lists are filled before anything is read.
        activity = Robolectric.buildActivity(screen).setup().get();
        drain();
    }

    RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    View row(int row) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // only works for rows on screen, here rows 0 to 2.
        return list(R.id.trending_category_recycler_view).findViewHolderForAdapterPosition(row).itemView;
    }

    void choose(int row) {
        row(row).performClick();
        drain();
    }

    String category(int row) {
        // Assumes a category row's root view is a TextView whose text is the category name.
        return ((TextView) row(row)).getText().toString();
    }

    /**
     * Builds a list in which every name ends with a comma, so "News 1" and "News 2" give "News
     * 1,News 2,". Tests match it with regular expressions, and split(",") counts the items because
     * the trailing empty string is dropped.
     */
    String names() {
        StringBuilder names = new StringBuilder();
        for (Object item : ((MovieGridAdapter) list(R.id.gridView).getAdapter()).items) {
            names.append(((JSONObject) item).optString("name")).append(',');
        }
        return names.toString();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        drain();
    }

    @Test
    public void opensWithTheCategoriesAndTheFirstPageOfTheFirst() {
        for (Class<? extends Activity> screen : screens) {
            open(screen);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
            assertEquals(activity.getTitle(), ((TextView) activity.findViewById(R.id.tv_header)).getText());
            assertEquals(5, ((GridLayoutManager) list(R.id.gridView).getLayoutManager()).getSpanCount());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(3, list(R.id.trending_category_recycler_view).getAdapter().getItemCount());
            // The first two names must be the first category's streams 1 and 2. (.*?,){18} needs
            // at least 18 more comma-ended pieces, so the first page has at least 20 items.
            assertTrue(names().matches(category(0) + " 1," + category(0) + " 2,(.*?,){18}"));
        }
        // The qualifier applies to screens opened after this line, so the second loop checks the
        // television layout: no back button and six columns instead of five.
        RuntimeEnvironment.setQualifiers("television");
        for (Class<? extends Activity> screen : screens) {
            open(screen);
            assertEquals(View.GONE, activity.findViewById(R.id.iv_back).getVisibility());
            assertEquals(6, ((GridLayoutManager) list(R.id.gridView).getLayoutManager()).getSpanCount());
        }
    }

    @Test
    public void aClickOnACategoryShowsItsStreamsAndMarksItsRow() {
        for (Class<? extends Activity> screen : screens) {
            open(screen);
            choose(1);
            // Every name must be the second category's name, a space and one digit, so choosing a
            // row replaces the grid rather than appending to it.
            assertTrue(names().matches("(" + category(1) + " \\d,)+"));
            assertEquals(0xFF1565C0, ((ColorDrawable) row(1).getBackground()).getColor());
            String shown = names();
            ((CategoryAdapter) list(R.id.trending_category_recycler_view).getAdapter()).callback.onRefresh(3);
            drain();
            assertEquals(shown, names());
        }
    }

    @Test
    public void scrollingToTheEndAppendsPagesUntilTheLast() {
        for (Class<? extends Activity> screen : screens) {
            open(screen);
            String sizes = names().split(",").length + "";
            for (int i = 0; i < 3; i++) {
                // Scrolls far enough to reach the end of the grid, which should load the next
                // page.
                list(R.id.gridView).scrollBy(0, 5000);
                drain();
                sizes += "," + names().split(",").length;
            }
            // Pages of 20 give 20 and then 40. The category ends at 45, and a further scroll adds
            // nothing.
            assertEquals("20,40,45,45", sizes);
        }
    }

    @Test
    public void anEmptyCategoryOrAFailedProviderShowsTheEmptyView() throws Exception {
        for (Class<? extends Activity> screen : screens) {
            // Restores the right password on each pass, because the second half of the loop saves
            // a wrong one.
            login("secret");
            open(screen);
            choose(2);
            assertEquals(View.GONE, list(R.id.gridView).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_noData).getVisibility());
            // Saves a password that the provider is expected to reject, so the first load fails
            // and shows the load_failed toast.
            login("wrong");
            open(screen);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_noData).getVisibility());
            assertEquals(activity.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void backAndHomeLeaveTheScreen() {
        for (Class<? extends Activity> screen : screens) {
            open(screen);
            click(R.id.iv_back);
            assertTrue(activity.isFinishing());
            open(screen);
            // Calls onKeyDown directly, so only the activity's own key handling is tested. Home
            // must start an intent with the home category, and back must finish the screen.
            activity.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
            assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void theMenuButtonHidesAndShowsTheCategories() {
        for (Class<? extends Activity> screen : screens) {
            open(screen);
            // Two clicks must hide the category list and then show it again.
            click(R.id.rl_menu);
            assertEquals(View.GONE, list(R.id.trending_category_recycler_view).getVisibility());
            click(R.id.rl_menu);
            assertEquals(View.VISIBLE, list(R.id.trending_category_recycler_view).getVisibility());
        }
    }

    /**
     * Takes the newest dialog as the search dialog, assumes its custom view is the EditText, and
     * confirms with the positive button.
     */
    void search(String name) {
        click(R.id.item_menu_search);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        drain();
    }

    @Test
    public void searchShowsTheStreamsWhoseNameContainsIt() {
        for (Class<? extends Activity> screen : screens) {
            open(screen);
            String shown = names();
            search("");
            assertEquals(activity.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast());
            assertEquals(shown, names());
            // Dropping the first letter tests a match on part of the name. Because that category's
            // names end in one digit, only stream 2 can contain the text.
            search(category(1).substring(1) + " 2");
            assertEquals(category(1) + " 2,", names());
        }
    }
}
