/*
 * Shows a landscape screen with a vertical category list beside a paged grid, both set up in
 * onCreate, with a first step posted to the main thread once onCreate returns. loadData builds a
 * LoadTask from the shared pageNumber, categoryId and pageOffset fields and keeps it in loadTask.
 * updateEmptyState switches between the grid and an inflated placeholder, depending on whether
 * loadedItems holds anything. Its state and setup follow the live channel screen, except that its
 * scroll listener and posted runnable are built with different numbers.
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

import listeners.MovieCategoryListener;
import listeners.MovieClickListener;
import listeners.MovieLoadCallback;
import listeners.PagingScrollListener;

import adapters.CategoryAdapter;
import adapters.MovieGridAdapter;

import java.util.ArrayList;

import config.AppConfig;

import callbacks.RefreshCallback;

import model.Category;

import dialogs.LoadingDialog;

public class MovieActivity extends AppCompatActivity {

    public Boolean paused = false;
    public Boolean finished = false;
    public Boolean refreshing = false;

    public ProgressBar progressBar;
    public FrameLayout emptyContainer;
    public RecyclerView gridView;

    public int pageNumber = 1;
    /**
     * Passed unchanged to each LoadTask, and stays "0" unless other code reassigns it.
     */
    public String categoryId = "0";

    public MovieGridAdapter gridAdapter;
    /**
     * Raw list of loaded results, whose emptiness alone decides what updateEmptyState shows.
     */
    public ArrayList loadedItems;
    public ArrayList<Category> movies;
    public LoadingDialog dialog;

    public LoadTask loadTask;

    public int pageOffset = 0;
    public static final int DEFAULT_INDEX = 0;

    public RecyclerView categoryRecycler;
    public CategoryAdapter categoryAdapter;
    /**
     * Starts at DEFAULT_INDEX + 1, which is 1, the second entry.
     */
    public int selectedPosition = DEFAULT_INDEX + 1;

    public XtreamApi catalogTask;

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
        findViewById(R.id.iv_back).setOnClickListener(new MovieClickListener(this, 0));

        // On a TV box the back button is hidden, and the BACK key is still handled in onKeyDown.
        if (DeviceUtil.isTvBox(this)) {
            findViewById(R.id.iv_back).setVisibility(View.GONE);
        }

        catalogTask = new XtreamApi(this, 28, new MovieCategoryListener(this, 0));

        dialog = new LoadingDialog(this);
        loadedItems = new ArrayList<>();
        movies = new ArrayList<>();

        ((TextView)findViewById(R.id.tv_header)).setText(getString(R.string.movies_thumbnail));

        progressBar = findViewById(R.id.pb);
        emptyContainer = findViewById(R.id.lyt_noData);
        gridView = findViewById(R.id.gridView);

        GridLayoutManager glm = new GridLayoutManager(this, 1);
        // The initial span of 1 is overridden: 6 columns on a TV box, otherwise 5.
        glm.setSpanCount(DeviceUtil.isTvBox(this) ? 6 : 5);
        gridView.setLayoutManager(glm);
        RecyclerUtil.setup(gridView);
        gridView.setHasFixedSize(true);
        // The scroll listener shares the grid's own GridLayoutManager.
        gridView.addOnScrollListener(new PagingScrollListener(this, glm, 3));

        categoryRecycler = findViewById(R.id.trending_category_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        categoryRecycler.setLayoutManager(llm);
        RecyclerUtil.setup(categoryRecycler);
        categoryRecycler.setHasFixedSize(true);

        findViewById(R.id.rl_menu).setOnClickListener(new MovieClickListener(this, 1));
        // A zero delay still defers this runnable until after onCreate returns, so every view
        // above already exists when it runs.
        new Handler().postDelayed(new DelayedRunnable(11, this), 0);
        findViewById(R.id.item_menu_search).setOnClickListener(new MovieClickListener(this, 2));
    }

    /**
     * Each call creates a new LoadTask from the current pageNumber, categoryId and pageOffset,
     * replacing the loadTask reference.
     */
    public void loadData() {
        loadTask = new LoadTask(this, pageNumber, categoryId, pageOffset, new MovieLoadCallback(this, 1));
        loadTask.execute();
    }

    /**
     * Built during construction as a field initializer, so it exists before onCreate runs.
     */
    public final RefreshCallback refreshCallback = new RefreshCallback(this, 5);

    /**
     * Each empty call inflates a new placeholder, and clearing the container first keeps repeated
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
            // Because it is inflated with no parent, the placeholder gets FrameLayout's default
            // layout params when it is added.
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
        // Only key-down events are handled; BACK finishes, HOME goes through DeviceUtil.goHome, and
        // everything else gets the default handling.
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
