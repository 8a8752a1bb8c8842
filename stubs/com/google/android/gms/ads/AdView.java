// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: no ad network is reached.
// A loaded banner is a plain box of the banner's size with the word "Banner ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinWidth((int) (adSize.width * density));
        setMinHeight((int) (adSize.height * density));
    }

    /**
     * The id is ignored, unlike in the SDK.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Fills at once with fixed text, fetching nothing.
     */
    public void loadAd(AdRequest adRequest) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 193, 7));
        setTextColor(Color.BLACK);
        setText("Banner ad");
    }
}
