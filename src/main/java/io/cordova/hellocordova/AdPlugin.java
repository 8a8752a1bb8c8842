/*
 * Bridges calls from the web page to AdManage: execute maps each action name to a static AdManage
 * call. An unknown name returns false, and Cordova then answers the page with an invalid-action
 * error. Only showRewardedVideo hands the page's callback on to AdManage. Only the two listener
 * queries answer the page here, with "1" or "0".
 */
package io.cordova.hellocordova;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * 网页通过 cordova.exec(success, fail, "AdManage", action, []) 调用广告
 */
public class AdPlugin extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        switch (action) {
            // These four actions never answer the page, so neither its success nor its fail
            // callback fires for them.
            case "showBannerAd":
                AdManage.showBannerAd();
                break;
            case "hideBannerAd":
                AdManage.hideBannerAd();
                break;
            case "showChaPingAd":
                AdManage.showChaPingAd();
                break;
            case "showChaPingAdNoTime":
                AdManage.showChaPingAdNoTime();
                break;
            case "showRewardedVideo":
                // The callback is stored before the show call because the close can answer during
                // showRewardedVideo itself; the tests show this with the SDK stub.
                AdManage.getInstance().setCordovaCallback(callbackContext);
                AdManage.showRewardedVideo();
                break;
            case "videoRewardedListener":
                // Each boolean becomes the text "1" or "0", because success(String) hands the page
                // a string.
                callbackContext.success(AdManage.videoRewardedListener() ? "1" : "0");
                break;
            case "videoCloseListener":
                callbackContext.success(AdManage.videoCloseListener() ? "1" : "0");
                break;
            default:
                return false;
        }
        return true;
    }
}
