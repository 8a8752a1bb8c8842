/*
 * Runs in-app purchases through one shared BillingClient. init must be called with the activity
 * first, since Buy uses the client and activity it stores. Buy remembers the product id and opens
 * the purchase flow. The client reports back to onPurchasesUpdated, which runs buyOKAction on the
 * UI thread for each returned purchase whose SKU matches that id. Only the most recent Buy's id
 * counts.
 */
package io.cordova.hellocordova;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * 内购管理：Buy 发起购买，购买成功后在 UI 线程执行 buyOKAction
 */
public class IAPManage implements PurchasesUpdatedListener {
    /**
     * Created on first use in getInstance; the tests clear it by reflection so that each test
     * starts fresh.
     */
    private static IAPManage mInstance;
    private Activity mainActive;
    private BillingClient billingClient;
    private String buyingId;
    /**
     * Callers set this before Buy; while it is null, a successful purchase runs nothing.
     */
    public Runnable buyOKAction;

    public static IAPManage getInstance() {
        if (mInstance == null) {
            mInstance = new IAPManage();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        mainActive = activity;
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                Log.i("IAPManage", "onBillingSetupFinished: " + responseCode);
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i("IAPManage", "onBillingServiceDisconnected");
            }
        });
    }

    public void Buy(String productId) {
        buyingId = productId;
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSku(productId).build();
        billingClient.launchBillingFlow(mainActive, flowParams);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        Log.i("IAPManage", "onPurchasesUpdated: " + responseCode);
        // A cancelled or failed flow, or one that returns no purchase list, is ignored and
        // buyOKAction does not run.
        if (responseCode != BillingClient.BillingResponse.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Example: after Buy("ads1"), a returned purchase for ads2 is skipped. A purchase for
            // ads1 posts buyOKAction to the UI thread.
            if (purchase.getSku().equals(buyingId) && buyOKAction != null) {
                mainActive.runOnUiThread(buyOKAction);
            }
        }
    }
}
