package loaders;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Toast;

import java.util.function.Consumer;

import org.json.JSONObject;

import background.LoadTask;
import bravovik.app.activity.R;
import listener.StreamListListener;

/** A search: all of the screen's streams whose name contains the query. */
public class Loader extends LoadTask {
    public final String query;

    public Loader(Activity activity, String query, StreamListListener callback) {
        super(activity, 1, "0", 0, callback);
        this.query = query;
        pageSize = Integer.MAX_VALUE;
    }

    /** Asks for a name and hands it to search; an empty one only gets a short message. */
    public static void ask(Activity activity, Consumer<String> search) {
        EditText input = new EditText(activity);
        new AlertDialog.Builder(activity).setTitle(R.string.search).setView(input).setPositiveButton(R.string.search, (dialog, which) -> {
            String name = input.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(activity, R.string.enter_name, Toast.LENGTH_SHORT).show();
            } else {
                search.accept(name);
            }
        }).show();
    }

    @Override
    public boolean keep(JSONObject stream) {
        return stream.optString("name").contains(query);
    }

    public void cancel() {
        cancel(true);
    }
}
