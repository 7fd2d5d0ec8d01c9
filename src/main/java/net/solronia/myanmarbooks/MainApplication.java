/*
 * Keeps a static reference to the running application, so code without a Context can read
 * resources. It is set in onCreate, which Android runs before any activity starts. Also offers a
 * static connectivity check that screens call before network requests.
 */
package net.solronia.myanmarbooks;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The application. It keeps its instance so that code without a Context (ApiClient) can read the
 * API settings.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    /**
     * Null until onCreate has run.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * True when the system reports a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network counts as offline.
        return network != null && network.isConnected();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
