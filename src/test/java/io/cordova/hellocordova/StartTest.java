/*
 * Checks the state right after start(), before any looper time passes: the Cordova page loaded
 * from the app's assets, the banner visible, and the offer popup open with its countdown still at
 * 29.
 */
package io.cordova.hellocordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

public class StartTest extends AppHarness {
    @Test
    public void startsCordovaTheAdsAndTheOfferPopup() {
        start();
        assertEquals("file:///android_asset/www/index.html", ((WebView) content.getChildAt(0)).getUrl());
        // the banner is added at the bottom, and the popup shows it beside its running countdown
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertTrue(popup().isShowing());
        assertEquals("29", popup().textCountdown.getText().toString());
    }
}
