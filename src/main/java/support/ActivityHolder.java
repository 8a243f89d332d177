/*
 * Ties an activity to a LoadingDialog created with it. TaskCallback calls show at the start of a
 * task and dismiss when an EPG load ends.
 */
package support;

import android.app.Activity;

import dialogs.LoadingDialog;

public class ActivityHolder {
    public final Activity activity;
    public final LoadingDialog dialog;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
        dialog = new LoadingDialog(activity);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
