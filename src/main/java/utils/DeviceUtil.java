/*
 * isTvBox masks the configuration's uiMode down to its type bits and compares them with the
 * television type. goHome starts the launcher by sending a MAIN intent with the HOME category.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public final class DeviceUtil {

    public static boolean isTvBox(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static void goHome(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
    }
}
