/*
 * Lets a screen defer its catalogue fetch to a Runnable. The live branch builds a new ApiTask
 * around the listener of the screen's catalogTask. The movie branch executes the screen's own
 * catalogTask, which an AsyncTask allows only once. Any type other than 9 takes the movie branch.
 */
package handlers;

import android.app.Activity;

import app.background.ApiTask;
import bravovik.app.activity.LiveTvActivity;
import bravovik.app.activity.MovieActivity;

/** Starts a screen's catalogue fetch: 9 live screen, 11 movie screen. */
public class DelayedRunnable implements Runnable {
    public final int type;
    public final Activity activity;

    public DelayedRunnable(int type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (type == 9) {
            LiveTvActivity live = (LiveTvActivity) activity;
            new ApiTask(live, live.catalogTask.listener).execute();
        } else {
            ((MovieActivity) activity).catalogTask.execute();
        }
    }
}
