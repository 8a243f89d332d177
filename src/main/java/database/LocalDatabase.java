/*
 * Wraps the private "app" SharedPreferences file with a single editor per instance and decodes a
 * stored JSON array into a list of JSONObjects. loadList turns a missing key into an empty list
 * through the "[]" default. It throws JSONException when the stored text is not an array or an
 * element is not an object.
 */
package database;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class LocalDatabase {
    public static final String NAME = "app";

    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public LocalDatabase(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // Writers chain put calls on this editor and then call apply, as XtreamApi does.
        editor = prefs.edit();
    }

    public ArrayList<Object> loadList(String name) throws JSONException {
        JSONArray array = new JSONArray(prefs.getString(name, "[]"));
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }
}
