/*
 * Static helpers an activity applies to its window and resources: black system bars, an optional
 * stored language, and fullscreen with the screen kept on.
 */
package theme;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.WindowManager;

import java.util.Locale;

import database.LocalDatabase;

public final class ThemeUtil {

    public static void apply(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.BLACK);
        activity.getWindow().setNavigationBarColor(Color.BLACK);
    }

    public static void applyLocale(Activity activity) {
        String language = new LocalDatabase(activity).prefs.getString("language", null);
        // Without a stored language the device locale is left unchanged; for example, "de"
        // switches the activity's resources to German.
        if (language != null) {
            Configuration configuration = activity.getResources().getConfiguration();
            configuration.setLocale(new Locale(language));
            // updateConfiguration changes the resources in place, so strings loaded before this
            // call keep their old language.
            activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
        }
    }

    public static void applyWindow(Activity activity) {
        // The two flags are combined with bitwise OR and added in one call.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
