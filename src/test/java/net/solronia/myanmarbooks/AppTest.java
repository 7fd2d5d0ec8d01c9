package net.solronia.myanmarbooks;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import libraryapi.LibraryApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Runs the app in Robolectric against the stand-in library API, started once on the port of the
 * api_url setting. Every request that reaches it is kept in {@link #requests}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private static HttpServer server;

    protected Context app;
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void startApi() throws IOException {
        app = RuntimeEnvironment.getApplication();
        requests.clear();
        if (server == null) {
            int port = Uri.parse(app.getString(R.string.api_url)).getPort();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", new LibraryApi()).getFilters().add(new Filter() {
                @Override
                public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
                    requests.add(exchange.getRequestURI().toString());
                    chain.doFilter(exchange);
                }

                @Override
                public String description() {
                    return "records requests";
                }
            });
            server.start();
        }
    }

    /** Runs the main looper until the condition holds, while the API answers on its threads. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /** Ends the screens of a test, so that no answer to them starts more requests in the next. */
    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : launched) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next activity that the given one started, waiting for it. */
    protected static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void setZawgyi(Context context, boolean forced) {
        context.getSharedPreferences("ZawgyiForced", Context.MODE_PRIVATE).edit()
                .putBoolean("isZawgyiForced", forced).commit();
    }
}
