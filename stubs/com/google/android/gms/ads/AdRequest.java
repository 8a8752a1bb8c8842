// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: no ad network is reached.
package com.google.android.gms.ads;

public class AdRequest {
    public static final class Builder {
        /**
         * Ignores the device id, unlike the SDK.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
