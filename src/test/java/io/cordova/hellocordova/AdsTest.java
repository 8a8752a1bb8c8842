/*
 * Checks, through the plugin bridge, when ads show, hide or are held back. Time moves by idling
 * Robolectric's main looper, since the SDK stubs finish a load on a later looper turn. Full-screen
 * ads are counted as dialogs shown, because the interstitial and app-open stubs each open one.
 * Each test starts the app fresh through AppHarness.
 */
package io.cordova.hellocordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdsTest extends AppHarness {
    /**
     * The count covers every dialog shown since the test began, so it only grows; closing a dialog
     * does not lower it.
     */
    private static int fullScreenAdsShown() {
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void appOpenAdShowsOneSecondAfterStart() {
        start();
        // At 900 ms no app-open ad has shown yet. The further 100 ms reaches the one-second mark,
        // where exactly one appears.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertEquals(0, fullScreenAdsShown());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, fullScreenAdsShown());
    }

    @Test
    public void bannerShowsAndHidesButNoBannerNorInterstitialWhileOffer1IsActive() throws JSONException {
        start();
        // Runs the tasks that are due now so that the stubbed loads finish before the plugin is
        // used.
        ShadowLooper.idleMainLooper();
        exec("hideBannerAd", null);
        assertEquals(View.INVISIBLE, banner().getVisibility());
        exec("showBannerAd", null);
        assertEquals(View.VISIBLE, banner().getVisibility());
        exec("hideBannerAd", null);

        // The flag is set directly, as a bought offer 1 would set it. After that, neither the
        // banner nor an interstitial may appear.
        AdManage.getInstance().isBannerAndChaPinOK = true;
        exec("showBannerAd", null);
        exec("showChaPingAd", null);
        assertEquals(View.INVISIBLE, banner().getVisibility());
        assertEquals(0, fullScreenAdsShown());
        // An action name the plugin does not know makes execute return false.
        assertFalse(exec("noSuchAction", null));
    }

    @Test
    public void interstitialShowsAtMostOnceEvery13SecondsUnlessAskedWithoutTime() throws JSONException {
        start();
        ShadowLooper.idleMainLooper();
        exec("showChaPingAd", null);
        assertEquals(1, fullScreenAdsShown());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Half a second after the first interstitial, a timed request is refused, while the
        // untimed request below shows a second one at once.
        exec("showChaPingAd", null);
        assertEquals(1, fullScreenAdsShown());
        exec("showChaPingAdNoTime", null);
        assertEquals(2, fullScreenAdsShown());

        ShadowLooper.idleMainLooper(13, TimeUnit.SECONDS); // the app-open ad shows meanwhile
        exec("showChaPingAd", null);
        // The 2 shown before, plus the app-open ad during the wait, plus this interstitial, give
        // 4.
        assertEquals(4, fullScreenAdsShown());
    }

    @Test
    public void rewardedVideoAnswersOneWhenWatchedAndZeroWhenNotReady() throws JSONException {
        start();
        ShadowLooper.idleMainLooper();
        Results watched = new Results();
        // The stubbed video plays to its end inside the call, so the answer "1" is already
        // recorded when exec returns.
        exec("showRewardedVideo", watched);
        assertEquals(List.of("1"), watched.got);
        Results state = new Results();
        // After a watched video, both queries answer "1".
        exec("videoRewardedListener", state);
        exec("videoCloseListener", state);
        assertEquals(List.of("1", "1"), state.got);

        Results notReady = new Results(); // the next video is still loading
        // Asked again before the looper runs, the reload has not finished. The page gets "0" and
        // the "AD Not Ready" toast, and both queries read false.
        exec("showRewardedVideo", notReady);
        assertEquals(List.of("0"), notReady.got);
        assertEquals("AD Not Ready", ShadowToast.getTextOfLatestToast());
        assertFalse(AdManage.videoRewardedListener() || AdManage.videoCloseListener());

        // Idling lets the reload complete, so the next request plays and answers "1".
        ShadowLooper.idleMainLooper();
        Results next = new Results();
        exec("showRewardedVideo", next);
        assertEquals(List.of("1"), next.got);
    }

    @Test
    public void rewardedVideoAnswersWhetherRewardedOnCloseEvenAfterTheUserLeftForTheAdAndOneAtOnceWhileOffer2IsActive() throws JSONException {
        start();
        // The listener methods are called directly to check the answer given on close: "0" when no
        // reward came, and "1" when a reward came even after the user left the app.
        Results closed = new Results();
        AdManage.getInstance().setCordovaCallback(closed);
        AdManage.getInstance().onRewardedVideoAdClosed();
        assertEquals(List.of("0"), closed.got);
        Results left = new Results(); // the user taps the ad while the video plays, then comes back
        AdManage.getInstance().setCordovaCallback(left);
        AdManage.getInstance().onRewardedVideoAdLeftApplication();
        AdManage.getInstance().onRewarded(null);
        AdManage.getInstance().onRewardedVideoAdClosed();
        assertEquals(List.of("1"), left.got);

        // With offer 2 active, the page gets "1" at once, even though no video has loaded and no
        // toast shows.
        AdManage.getInstance().isVideoOK = true;
        Results free = new Results(); // no video has loaded yet
        exec("showRewardedVideo", free);
        assertEquals(List.of("1"), free.got);
        assertFalse(ShadowToast.showedToast("AD Not Ready"));
    }
}
