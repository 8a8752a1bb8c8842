/*
 * Checks the offer popup and the two paid offers, using the popup's fields and the stored purchase
 * times. Offer 1 (left image, key ads1) sets isBannerAndChaPinOK, and offer 2 (right image, key
 * ads2) sets isVideoOK. Purchase times are written before start() so that the app reads them at
 * launch. Paying is turned on or off through the billing stub's static switch.
 */
package io.cordova.hellocordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class OfferPopupTest extends AppHarness {
    private static void bought(String ads, String time) {
        // Writes the same preference file the app reads, and can run before any activity exists.
        new BaseSharedPreferencesUtil(RuntimeEnvironment.getApplication()).setParam(ads, time);
    }

    private static String daysAgo(int days) {
        // 86400000L keeps the product a long. For example, 8 days is 691,200,000 ms and fits an
        // int, but 25 days would exceed int's 2,147,483,647. The pattern keeps times to the
        // second.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    private void assertClosedWithBannerHidden() {
        assertFalse(popup().isShowing());
        assertEquals(View.INVISIBLE, banner().getVisibility());
    }

    @Test
    public void countdownEndClosesThePopupAndHidesTheBanner() {
        start();
        // The countdown starts at 29, so the popup is still open after 29 s. One more second makes
        // the text "0", and the popup is closed.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertTrue(popup().isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("0", popup().textCountdown.getText().toString());
        assertClosedWithBannerHidden();
    }

    @Test
    public void tapOutsideThePanelClosesThePopupAndHidesTheBanner() {
        start();
        // A click on the panel itself must leave the popup open; only a click on the root around
        // it closes it.
        popup().view.findViewById(R.id.viewContent).performClick();
        assertTrue(popup().isShowing());
        popup().view.findViewById(R.id.viewRoot).performClick();
        assertClosedWithBannerHidden();
    }

    @Test
    public void unpaidOffersChangeNothing() {
        start();
        // With paying off, the billing stub reports a cancel. Neither click may store a time, set
        // a flag, hide an image or close the popup.
        popup().imgLeft.performClick();
        popup().imgRight.performClick();
        BaseSharedPreferencesUtil stored = new BaseSharedPreferencesUtil(activity);
        assertFalse(stored.contains("ads1") || stored.contains("ads2"));
        assertFalse(AdManage.getInstance().isBannerAndChaPinOK || AdManage.getInstance().isVideoOK);
        assertEquals(View.VISIBLE, popup().imgLeft.getVisibility());
        assertEquals(View.VISIBLE, popup().imgRight.getVisibility());
        assertTrue(popup().isShowing());
    }

    @Test
    public void paidOffersStoreTheirTimeTakeEffectAndBothCloseThePopup() {
        start();
        // Paying is turned on only after start(), so the launch itself bought nothing.
        BillingClient.setPaysForTest(true);
        popup().imgLeft.performClick();
        assertTrue(new BaseSharedPreferencesUtil(activity).contains("ads1"));
        assertTrue(AdManage.getInstance().isBannerAndChaPinOK);
        assertEquals(View.GONE, popup().textimgLeft.getVisibility());
        assertTrue(popup().isShowing());

        // The first purchase left the popup open; buying the second offer as well closes it.
        popup().imgRight.performClick();
        assertTrue(new BaseSharedPreferencesUtil(activity).contains("ads2"));
        assertTrue(AdManage.getInstance().isVideoOK);
        assertEquals(View.GONE, popup().textimgRight.getVisibility());
        assertFalse(popup().isShowing());
    }

    @Test
    public void purchasesAtMostSevenDaysOldStayActiveAndShowNoPopup() {
        // A purchase exactly 7 days old still counts as active, while 8 days (tested below) does
        // not, so 7 days is the inclusive limit.
        bought("ads1", daysAgo(7));
        bought("ads2", daysAgo(3));
        start();
        assertTrue(AdManage.getInstance().isBannerAndChaPinOK && AdManage.getInstance().isVideoOK);
        assertFalse(popup().isShowing());
    }

    @Test
    public void anOlderPurchaseHasNoEffectAndOnlyTheActiveOfferIsHidden() {
        // An 8-day-old ads1 has lapsed, so the left offer stays on sale. The active ads2 hides the
        // right offer, and the popup still shows.
        bought("ads1", daysAgo(8));
        bought("ads2", daysAgo(3));
        start();
        assertFalse(AdManage.getInstance().isBannerAndChaPinOK);
        assertTrue(AdManage.getInstance().isVideoOK);
        assertEquals(View.VISIBLE, popup().imgLeft.getVisibility());
        assertEquals(View.GONE, popup().imgRight.getVisibility());
        assertTrue(popup().isShowing());
    }

    @Test
    public void anUnreadablePurchaseTimeHasNoEffect() {
        // A stored time that cannot be parsed counts as no purchase; the start does not fail and
        // the offer stays for sale.
        bought("ads1", "not a time");
        start();
        assertFalse(AdManage.getInstance().isBannerAndChaPinOK);
        assertEquals(View.VISIBLE, popup().imgLeft.getVisibility());
    }
}
