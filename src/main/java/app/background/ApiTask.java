/*
 * Runs one of five background jobs on an AsyncTask, chosen by the taskType each constructor fixes:
 * loading a saved stream list, fetching EPG listings, fetching live categories and streams into
 * shared preferences, fetching an app message, or downloading an icon into a local JPEG and
 * inserting a download row. Each constructor fills the untyped fields payload, listener, target
 * and store with different objects, and onPreExecute, runTask, handleResult and onCancelled cast
 * them back by the same taskType. runTask runs off the main thread and returns "1" on success or
 * "0" on failure. onPostExecute hands that string to handleResult on the main thread, which
 * notifies the caller; for types 3 and 4 runTask also leaves its results in payload or listener
 * for handleResult to read.
 */
package app.background;

import request.ProviderParams;
import request.RequestParams;

import http.HttpUtil;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import callbacks.TaskCallback;

import ui.CategoryCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import model.DownloadMovieItem;
import model.EpgListing;

import org.json.JSONArray;
import org.json.JSONObject;

import api.XtreamApi;
import database.AppDatabaseHolder;
import database.LocalDatabase;
import download.ImageTask;
import listener.CategoryListener;
import listener.StreamListListener;
import session.LoginInfo;

public final class ApiTask extends AsyncTask<String, String, String> {
    // 0: stream list, 1: EPG listings, 2: live categories and streams, 3: app message, 4: icon download
    public final int taskType;
    /**
     * Not final because runTask overwrites it for type 3; it holds a list for types 0 and 1, a
     * LoginInfo for 2, a String for 3 and an ImageTask for 4.
     */
    public Object payload;
    /**
     * Holds the list name for type 0 and the callback for types 1 and 2; for types 3 and 4 it
     * carries a result string from runTask to handleResult.
     */
    public Object listener;
    public final Object target;
    public final Object store;

    /**
     * Called from doInBackground, so it runs off the main thread; exceptions in types 0 to 3 are
     * caught and reported as "0".
     */
    public final String runTask() {
        switch (taskType) {
            case 0:
                try {
                    ((ArrayList<Object>) payload).addAll(((LocalDatabase) store).loadList((String) listener));
                    return "1";
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return "0";
                }
            case 1:
                String json;
                try {
                    json = HttpUtil.request(((LoginInfo) store).getServerUrl(), (RequestParams) target);
                    JSONObject obj = new JSONObject(json);
                    // A response without this key still succeeds, leaving the list empty.
                    if (obj.has("epg_listings")) {
                        JSONArray epg = obj.getJSONArray("epg_listings");
                        for (int i = 0; i < epg.length(); i++) {
                            JSONObject group = epg.getJSONObject(i);
                            // These values are discarded, but getString throws when a key is
                            // missing, so one entry without start or end fails the fetch with "0"
                            // while entries added before it stay in payload.
                            group.getString("start");
                            group.getString("end");
                            String title = group.getString("title");
                            String start_time = group.getString("start_timestamp");
                            String end_time = group.getString("stop_timestamp");

                            EpgListing listing = new EpgListing(title, start_time, end_time);
                            ((ArrayList<EpgListing>) payload).add(listing);
                        }
                    }
                    return "1";
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return "0";
                }
            case 2:
                try {
                    String json_live_cat = HttpUtil.request(((LoginInfo) payload).getServerUrl(), XtreamApi.buildParams("get_live_categories", ((LoginInfo) payload).getUsername(), ((LoginInfo) payload).getPassword()));
                    // The isEmpty check keeps an empty body away from the JSONArray parser, and
                    // preferences are written only for a non-empty array; since onPreExecute
                    // cleared both keys, an empty result leaves the key null.
                    if (!json_live_cat.isEmpty()) {
                        JSONArray array = new JSONArray(json_live_cat);
                        if (array.length()>0) {
                            SharedPreferences.Editor editor = ((LocalDatabase) store).editor;
                            editor.putString("json_live_cat", json_live_cat);
                            editor.apply();
                        }
                    }

                    // Runs whether or not categories were saved; if this request fails, "0" is
                    // returned while json_live_cat stays stored.
                    String json_live = HttpUtil.request(((LoginInfo) payload).getServerUrl(), XtreamApi.buildParams("get_live_streams", ((LoginInfo) payload).getUsername(), ((LoginInfo) payload).getPassword()));
                    if (!json_live.isEmpty()) {
                        JSONArray array = new JSONArray(json_live);
                        if (array.length()>0) {
                            SharedPreferences.Editor editor = ((LocalDatabase) store).editor;
                            editor.putString("json_live", json_live);
                            editor.apply();
                        }
                    }
                    return "1";
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return "0";
                }
            case 3:
                try {
                    json = HttpUtil.request(config.AppConfig.apiUrl, (RequestParams) store);
                    JSONObject obj = new JSONObject(json);
                    JSONArray server = obj.getJSONArray("NEMOSOFTS_APP");
                    // Each element overwrites listener and payload, so the last one wins; an empty
                    // array keeps the constructor defaults "0" and "", and handleResult then shows
                    // no toast.
                    for (int i = 0; i< server.length();i++){
                        JSONObject app = server.getJSONObject(i);
                        listener = app.getString("success");
                        payload = app.getString("MSG");
                    }

                    return "1";
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return "0";
                }
            default:
                String tempFile = "0";
                try {
                    String urls = ((DownloadMovieItem)store).streamIcon;
                    // An empty icon becomes "null", which new URL rejects with
                    // MalformedURLException, an IOException, so the catch leaves tempFile at "0";
                    // a null icon fails the same way.
                    if (urls != null && urls.equals("")) {
                        urls = "null";
                    }
                    URL url = new URL(urls);
                    URLConnection connection;
                    if (urls.contains("https://")) {
                        connection = (HttpsURLConnection)url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                    } else {
                        connection = (HttpURLConnection)url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                    }
                    InputStream inputStream = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    ((HttpURLConnection) connection).disconnect();
                    // decodeStream returns null for data it cannot decode; throwing sends that
                    // case down the same failure path.
                    if (bitmap == null) throw new IOException("not an image");
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Re-encodes as JPEG at quality 80 whatever the source format, matching the
                    // .jpg name below.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                    byte[] bytes = byteArrayOutputStream.toByteArray();
                    File dir_image = new File(((ImageTask) payload).context.getExternalFilesDir("").getAbsolutePath() + File.separator + "/tempim/");
                    if (!dir_image.exists()) dir_image.mkdirs();
                    // The name given to the constructor becomes the file name, e.g. "abc" gives
                    // tempim/abc.jpg; an existing file is overwritten because FileOutputStream
                    // truncates it.
                    File file = new File(dir_image, target + ".jpg");
                    file.createNewFile();
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        fos.write(bytes);
                    }
                    tempFile = file.getAbsolutePath();
                } catch (IOException ignored) {
                }
                // Passes the absolute path, or "0" on failure, to handleResult.
                listener = tempFile;
                if (tempFile.equals("0")) {
                    return "0";
                } else {
                    return "1";
                }
        }
    }

    /**
     * Receives the "1" or "0" from runTask on the main thread.
     */
    public final void handleResult(String result) {
        switch (taskType) {
            case 0:
                ((StreamListListener)target).onEnd(result, (ArrayList) payload);
                super.onPostExecute(result);
                break;
            case 1:
                ((TaskCallback)listener).onEpgLoaded(result, (ArrayList) payload);
                super.onPostExecute(result);
                break;
            case 2:
                ((CategoryListener)listener).onEnd(result);
                super.onPostExecute(result);
                break;
            case 3: {
                TaskCallback app = (TaskCallback) target;
                String success = (String) listener;
                String message = (String) payload;
                // A successful request shows the message only when the server's success flag is
                // "1"; a failed request shows a fixed string resource instead, and both paths
                // dismiss the holder.
                if (result.equals("1")) {
                    if (success.equals("1")) {
                        Toast.makeText(app.holder.activity, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Context context = app.holder.activity;
                    Toast.makeText(context, context.getString(2132017265), Toast.LENGTH_SHORT).show();
                }
                app.holder.dismiss();
                super.onPostExecute(result);
                break;
            }
            default:
                super.onPostExecute(result);
                // On failure the icon is stored as the text "null" instead of a path, and the row
                // is still inserted.
                if (!result.equals("1")) {
                    listener = "null";
                }
                ((DownloadMovieItem)store).streamIcon = (String) listener;
                ((DownloadMovieItem)store).tempName = (String) target;
                AppDatabaseHolder database = ((ImageTask) payload).database;
                TaskCallback encoder = database.encoder;
                try {
                    // Single quotes in the name become %27, while the icon path and video URL go
                    // through the encoder instead.
                    String name = ((DownloadMovieItem)store).name.replace("'", "%27");
                    String streamIcon = encoder.encode(((DownloadMovieItem)store).streamIcon);
                    String videoUrl = encoder.encode(((DownloadMovieItem)store).videoUrl);
                    ContentValues values = new ContentValues();
                    values.put("stream_id", ((DownloadMovieItem)store).streamId);
                    values.put("name", name);
                    values.put("stream_icon", streamIcon);
                    values.put("video_url", videoUrl);
                    values.put("container", (((DownloadMovieItem)store).container));
                    values.put("temp_name", ((DownloadMovieItem)store).tempName);
                    // SQLiteDatabase.insert reports failure by returning -1 rather than throwing,
                    // so only exceptions from the steps above reach the catch.
                    database.db.insert("download_movie", null, values);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
    }

    /**
     * Type 0: name is the key the stream list is loaded under, and cb is notified on start and
     * end.
     */
    public ApiTask(Context context, String name, CategoryCallback cb) {
        taskType = 0;
        payload = new ArrayList<Object>();
        target = cb;
        listener = name;
        store = new LocalDatabase(context);
    }

    /**
     * Type 1: params are sent to the server URL from the stored login, and the parsed listings go
     * into payload.
     */
    public ApiTask(Context context, TaskCallback cb, ProviderParams params) {
        taskType = 1;
        payload = new ArrayList<Object>();
        listener = cb;
        target = params;
        store = new LoginInfo(context);
    }

    /**
     * Type 2: the stored login supplies server, username and password for both requests.
     */
    public ApiTask(Context context, CategoryListener cb) {
        taskType = 2;
        listener = cb;
        payload = new LoginInfo(context);
        target = new XtreamApi(28, context);
        store = new LocalDatabase(context);
    }

    /**
     * Type 3 seeds listener with "0" and payload with "" so handleResult has values even when the
     * response has no entries.
     */
    public ApiTask(TaskCallback cb, ProviderParams params) {
        taskType = 3;
        listener = "0";
        payload = "";
        target = cb;
        store = params;
    }

    /**
     * Type 4 leaves listener null; runTask sets it on every path before handleResult reads it.
     */
    public ApiTask(ImageTask im, DownloadMovieItem item, String name) {
        taskType = 4;
        payload = im;
        store = item;
        target = name;
    }

    @Override
    public final String doInBackground(String... param) {
        return runTask();
    }

    @Override
    public final void onPreExecute() {
        switch (taskType) {
            case 0:
                ((StreamListListener)target).onStart();
                super.onPreExecute();
                break;
            case 1:
                ((TaskCallback)listener).onTaskStart();
                super.onPreExecute();
                break;
            case 2:
                // Clearing both keys before the fetch means a failed or partial run leaves null
                // rather than data from an earlier run.
                SharedPreferences.Editor editor = ((LocalDatabase)store).editor;
                editor.putString("json_live", null);
                editor.putString("json_live_cat", null);
                editor.apply();
                ((CategoryListener)listener).onStart();
                super.onPreExecute();
                break;
            case 3:
                ((TaskCallback)target).onTaskStart();
                super.onPreExecute();
                break;
            default:
                super.onPreExecute();
        }
    }

    @Override
    public final void onPostExecute(String result) {
        handleResult(result);
    }

    /**
     * AsyncTask calls this instead of onPostExecute after cancellation, so handleResult does not
     * run; only type 2 tells its listener.
     */
    @Override
    public final void onCancelled(String result) {
        switch (taskType) {
            case 2:
                ((CategoryListener)listener).onCancel(result);
                super.onCancelled(result);
                break;
            default:
                super.onCancelled(result);
        }
    }
}
