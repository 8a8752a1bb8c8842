// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: no ad network is reached.
package com.google.android.gms.ads.reward;

/**
 * Has no type or amount, unlike the SDK's.
 */
public interface RewardItem {
}
