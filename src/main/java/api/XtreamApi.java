/*
 * Runs as an AsyncTask. onPreExecute clears both movie cache keys and tells the listener a load
 * has started. doInBackground then posts two form requests with the stored login, categories first
 * and streams second, and stores each non-empty JSON array response under its key. onPostExecute
 * or onCancelled reports the outcome. Because the cache is wiped before the fetch, a failed or
 * empty response leaves the key absent, so readers get the "[]" default.
 */
package api;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;

import database.LocalDatabase;
import http.HttpUtil;
import listener.CategoryListener;
import request.RequestParams;
import session.LoginInfo;

/** The movie catalogue fetch, cached under json_movie_cat and json_movie. */
public class XtreamApi extends AsyncTask<String, String, String> {
    public final Context context;
    public final CategoryListener listener;

    public XtreamApi(Context context, int apiVersion, CategoryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public XtreamApi(int apiVersion, Context context) {
        this(context, apiVersion, null);
    }

    /**
     * Builds the encoded form body with username, password and action in that order; for example,
     * ("get_vod_streams", "u", "p") gives username=u&password=p&action=get_vod_streams. The test
     * reuses it for the get_short_epg request.
     */
    public static RequestParams buildParams(String action, String username, String password) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        params.put("action", action);
        return params;
    }

    @Override
    public void onPreExecute() {
        // In SharedPreferences, putString with null removes the key, so both lists read as empty
        // until fresh data is stored.
        new LocalDatabase(context).editor.putString("json_movie", null).putString("json_movie_cat", null).apply();
        listener.onStart();
    }

    @Override
    public String doInBackground(String... param) {
        try {
            LoginInfo login = new LoginInfo(context);
            LocalDatabase database = new LocalDatabase(context);
            // Each pair holds an action and the preference key its response is cached under.
            String[][] steps = {{"get_vod_categories", "json_movie_cat"}, {"get_vod_streams", "json_movie"}};
            for (String[] step : steps) {
                String json = HttpUtil.request(login.getServerUrl(), buildParams(step[0], login.getUsername(), login.getPassword()));
                // An empty body or an empty array is not stored, and the key stays cleared. A body
                // that is not a JSON array throws, which skips the remaining step and returns "0".
                if (!json.isEmpty() && new JSONArray(json).length() > 0) {
                    database.editor.putString(step[1], json).apply();
                }
            }
            // "1" means success and "0" means any exception; the listeners compare against these
            // literals.
            return "1";
        } catch (Exception ex) {
            ex.printStackTrace();
            return "0";
        }
    }

    @Override
    public void onPostExecute(String result) {
        listener.onEnd(result);
    }

    @Override
    public void onCancelled(String result) {
        listener.onCancel(result);
    }
}
