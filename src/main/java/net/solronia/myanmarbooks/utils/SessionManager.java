package net.solronia.myanmarbooks.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether a user is logged in, kept in SharedPreferences.
 */
public class SessionManager {

    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        prefs = context.getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
    }

    public void setLogin(boolean isLoggedIn) {
        prefs.edit().putBoolean(KEY_IS_LOGGED_IN, isLoggedIn).apply();
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean(KEY_IS_LOGGED_IN, false);
    }
}
