/*
 * Reads the server URL and login from the same "app" preferences file that LocalDatabase uses;
 * each getter returns "" when nothing is stored. XtreamApi passes these values into every request.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;

import database.LocalDatabase;

public class LoginInfo {
    public final SharedPreferences prefs;

    public LoginInfo(Context context) {
        prefs = context.getSharedPreferences(LocalDatabase.NAME, Context.MODE_PRIVATE);
    }

    public String getServerUrl() {
        return prefs.getString("server_url", "");
    }

    public String getUsername() {
        return prefs.getString("username", "");
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }
}
