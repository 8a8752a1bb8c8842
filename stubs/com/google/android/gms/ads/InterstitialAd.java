// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: no ad network is reached.
// A load fills when the main looper next runs; show() uses the loaded ad up and shows it full screen.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        // Always succeeds here, on the next main-looper turn; the SDK fetches over the network and
        // may fail.
        new Handler(Looper.getMainLooper()).post(() -> loaded = true);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            showFullScreen(context, "Interstitial ad");
        }
    }

    public static void showFullScreen(Context context, String word) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(context);
        text.setText(word);
        dialog.setContentView(text);
        dialog.show();
    }
}
