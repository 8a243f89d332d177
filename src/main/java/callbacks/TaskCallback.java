package callbacks;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import support.ActivityHolder;

public class TaskCallback {
    public final ActivityHolder holder;

    public TaskCallback(ActivityHolder holder) {
        this.holder = holder;
    }

    public void onTaskStart() {
        holder.show();
    }

    // End of an EPG load; a caller that wants the listings overrides it.
    public void onEpgLoaded(String result, ArrayList list) {
        holder.dismiss();
    }

    public String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
