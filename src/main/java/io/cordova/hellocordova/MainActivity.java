/*
 * Loads the Cordova start page, then sets up the ad, billing and offer-popup singletons with this
 * activity, in that order; the popup is tied to the activity's content view.
 */
package io.cordova.hellocordova;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set by <content src="index.html" /> in config.xml
        loadUrl(launchUrl);

        AdManage.getInstance().init(this);
        IAPManage.getInstance().init(this);
        AdvPopupWindow.getInstance(this, findViewById(android.R.id.content));
    }
}
