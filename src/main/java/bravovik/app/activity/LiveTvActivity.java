/*
 * Shows a landscape screen with a vertical category list beside a paged grid, both set up in
 * onCreate, with the first category pass posted to the main thread once onCreate returns. The
 * public fields hold the shared paging state: loadData passes pageNumber, categoryId and
 * pageOffset to a new LoadTask. selectCategory switches categories by cancelling any pending load
 * and loader, emptying loadedItems, setting refreshing and posting a SelectCategoryRunnable.
 * updateEmptyState then shows either the grid or an inflated placeholder, depending on whether
 * loadedItems holds anything.
 */
package bravovik.app.activity;

import handlers.DelayedRunnable;

import theme.ThemeUtil;

import utils.DeviceUtil;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.nemosofts.AppCompat;
import androidx.nemosofts.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import background.LoadTask;

import recycler.RecyclerUtil;

import api.XtreamApi;

import listeners.LiveClickListener;
import listeners.LiveCategoryListener;
import listeners.LiveLoadCallback;
import listeners.PagingScrollListener;

import runnables.SelectCategoryRunnable;

import adapters.CategoryAdapter;

import java.util.ArrayList;

import config.AppConfig;

import callbacks.RefreshCallback;

import model.Category;

import loaders.Loader;

import dialogs.LoadingDialog;

public class LiveTvActivity extends AppCompatActivity {

    public Boolean paused = false;
    public Boolean finished = false;
    public Boolean refreshing = false;

    public ProgressBar progressBar;
    public FrameLayout emptyContainer;
    public RecyclerView gridView;

    public int pageNumber = 1;
    /**
     * Starts as "0" and is replaced by the chosen entry's categoryId in selectCategory before the
     * next load is posted.
     */
    public String categoryId = "0";

    public XtreamApi catalogTask;
    /**
     * Raw list of loaded results; its emptiness alone decides what updateEmptyState shows, and
     * selectCategory clears it on each category switch.
     */
    public ArrayList loadedItems;
    /**
     * Categories that selectCategory indexes into, so any index must be below its size.
     */
    public ArrayList<Category> channels;
    public LoadingDialog dialog;

    public LoadTask loadTask;

    public Loader loader;

    public int pageOffset = 0;
    public static final int DEFAULT_INDEX = 0;

    public RecyclerView categoryRecycler;
    public CategoryAdapter categoryAdapter;
    /**
     * Starts at DEFAULT_INDEX + 1, which is 1, the second entry rather than the first.
     */
    public int selectedPosition = DEFAULT_INDEX + 1;

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_vertical_channel;
    }

    @Override
    public int setAppCompat() {
        return AppCompat.COMPAT();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // reading the field triggers AppConfig's static initialization
        int configState = AppConfig.configState;
        // Landscape is requested before the theme, locale and window settings are applied.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        ThemeUtil.apply(this);
        ThemeUtil.applyLocale(this);
        ThemeUtil.applyWindow(this);

        findViewById(R.id.item_layout).setBackgroundResource(R.drawable.bg);
        findViewById(R.id.iv_back).setOnClickListener(new LiveClickListener(this, 0));

        // On a TV box the on-screen back button is hidden, and the BACK key is handled in
        // onKeyDown instead.
        if (DeviceUtil.isTvBox(this)) {
            findViewById(R.id.iv_back).setVisibility(View.GONE);
        }

        dialog = new LoadingDialog(this);
        catalogTask = new XtreamApi(this, 28, new LiveCategoryListener(this, 0));
        loadedItems = new ArrayList<>();
        channels = new ArrayList<>();

        ((TextView)findViewById(R.id.tv_header)).setText(getString(R.string.live_thumbnail));

        progressBar = findViewById(R.id.pb);
        emptyContainer = findViewById(R.id.lyt_noData);
        gridView = findViewById(R.id.gridView);

        // The span of 1 passed here is replaced at once: 6 columns on a TV box, otherwise 5.
        GridLayoutManager glm = new GridLayoutManager(this, 1);
        glm.setSpanCount(DeviceUtil.isTvBox(this) ? 6 : 5);
        gridView.setLayoutManager(glm);
        RecyclerUtil.setup(gridView);
        gridView.setHasFixedSize(true);
        // The scroll listener receives the same GridLayoutManager that gridView uses.
        gridView.addOnScrollListener(new PagingScrollListener(this, glm, 2));

        categoryRecycler = findViewById(R.id.trending_category_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        categoryRecycler.setLayoutManager(llm);
        RecyclerUtil.setup(categoryRecycler);
        categoryRecycler.setHasFixedSize(true);

        findViewById(R.id.rl_menu).setOnClickListener(new LiveClickListener(this, 1));

        // A zero delay still defers the runnable to a later pass of the main looper, so it runs
        // after onCreate has returned and every view above is set up.
        new Handler().postDelayed(new DelayedRunnable(9, this), 0);

        findViewById(R.id.item_menu_search).setOnClickListener(new LiveClickListener(this, 2));
    }

    /**
     * Each call builds a fresh LoadTask from the current paging state and keeps it in loadTask, so
     * selectCategory can cancel it.
     */
    public void loadData() {
        loadTask = new LoadTask(this, pageNumber, categoryId, pageOffset, new LiveLoadCallback(this, 1));
        loadTask.execute();
    }

    /**
     * Field initializers run during construction, so this callback is built before onCreate and
     * before any view exists.
     */
    public final RefreshCallback refreshCallback = new RefreshCallback(this, 4);

    /**
     * With 5 categories, an index of 5 or -1 returns at once and leaves every field as it was;
     * categoryAdapter must already be assigned, because it is dereferenced once the index passes
     * the check.
     */
    public void selectCategory(int index) {

        if (index < 0 || index >= channels.size()) {
            // invalid index
            return;
        }

        selectedPosition = index;
        categoryId = channels.get(index).categoryId;
        categoryAdapter.select(selectedPosition);

        // Stops a load still running for the previous category before the list is cleared.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        if (!loadedItems.isEmpty()) {
            loadedItems.clear();
        }

        if(loader != null){
            loader.cancel();
        }

        refreshing = true;

        // The selection runnable is posted only after the old load, items and loader have been
        // cleared.
        new Handler().postDelayed(new SelectCategoryRunnable(index, 4, this), 0);

    }

    /**
     * Each empty call inflates a new placeholder, and removing the old views first keeps repeated
     * calls from stacking copies.
     */
    public void updateEmptyState() {
        if (!loadedItems.isEmpty()) {
            gridView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);

            emptyContainer.removeAllViews(); // Clear any existing views

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Because it is inflated with no parent, addView gives the placeholder FrameLayout's
            // default layout params.
            View customView = inflater.inflate(R.layout.item_empty, null);

            emptyContainer.addView(customView);
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is cancelled only while it is showing, and this happens before
        // super.onDestroy.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getAction();
        // Only key-down events are handled; BACK finishes the screen, HOME goes through
        // DeviceUtil.goHome, and every other key gets the default handling.
        if (action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                DeviceUtil.goHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
