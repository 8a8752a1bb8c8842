/*
 * Base for the Robolectric tests. Before each test it clears the three singletons and turns paid
 * purchases off; start() then builds MainActivity through its full lifecycle. The helpers reach
 * the app as the page would: the web view is content's first child, the banner its last, and exec
 * goes through Cordova's plugin manager. start must run before banner, popup or exec, since they
 * read activity and content.
 */
package io.cordova.hellocordova;

import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as the README does, with the singletons of an earlier test forgotten. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    MainActivity activity;
    ViewGroup content;

    @Before
    public void forgetSingletons() throws Exception {
        // Static fields outlive a single test, so without this reset an instance would keep an
        // earlier test's activity and flags.
        for (Class<?> single : new Class<?>[]{AdManage.class, AdvPopupWindow.class, IAPManage.class}) {
            Field instance = single.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // From here on, purchases end cancelled unless a test turns paying on.
        BillingClient.setPaysForTest(false);
    }

    void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    View banner() {
        // This relies on the banner being the last view added to content; any view added after it
        // would be returned instead.
        return content.getChildAt(content.getChildCount() - 1);
    }

    AdvPopupWindow popup() {
        return AdvPopupWindow.getInstance(activity, content);
    }

    /** The plugin that config.xml registers, called as Cordova's bridge calls it. */
    boolean exec(String action, CallbackContext callback) throws JSONException {
        // The plugin is looked up by its service name "AdManage", not by the class name AdPlugin,
        // and it always gets an empty argument list. The tests pass a null callback only for
        // actions whose AdPlugin case never touches it.
        return ((SystemWebView) content.getChildAt(0)).getCordovaWebView().getPluginManager()
                .getPlugin("AdManage").execute(action, new JSONArray(), callback);
    }

    /** A callback that keeps what the plugin sends to the page. */
    static class Results extends CallbackContext {
        final List<String> got = new ArrayList<>();

        Results() {
            // Given no web view, the callback reaches no page; sendPluginResult is overridden so
            // that it records instead.
            super("callback", null);
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            // getStrMessage returns the text the plugin passed to success, for example "1".
            got.add(result.getStrMessage());
        }
    }
}
