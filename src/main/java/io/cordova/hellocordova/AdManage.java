/*
 * Lazily created singleton that drives all ad display for the Cordova host activity and reports
 * rewarded-video results back to JavaScript. init must run first with the MainActivity. It stores
 * the activity, starts the Google Mobile Ads SDK, preloads the rewarded video, interstitial and
 * app open ads, builds a hidden bottom banner and starts Umeng analytics. The static show and hide
 * methods all reach the object through getInstance(), post their view and ad work to the UI
 * thread, and then queue a reload for the next show. AdvPopupWindow sets the flags
 * isBannerAndChaPinOK and isVideoOK after a purchase; they suppress banner and interstitial
 * display and turn a video request into an immediate reward.
 */
package io.cordova.hellocordova;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.apache.cordova.CallbackContext;

/**
 * Registered as the rewarded video listener in init. The listener methods below set
 * isVideoRewarded and isVideoClose, and onRewardedVideoAdClosed turns these into exactly one
 * reward result.
 */
public class AdManage implements RewardedVideoAdListener {
    public static enum AdsPlatform{
        Admob,UnityaAds
    }
    public static enum EngineType{
        Cocos,Laya,Egret,Cordove
    }
    /**
     * Fixed at Cordove, so RewardCallback only delivers results through the stored Cordova
     * callback; the other engine cases only log or do nothing.
     */
    public static final EngineType engineType=EngineType.Cordove;
    /**
     * Must be set by init before any load or show method runs, because each of them switches on it
     * and a switch on a null enum throws.
     */
    public static AdsPlatform adsPlatform;
    private MainActivity mainActive = null;
    private static AdManage mInstance;

    private static final String AD_VIDEO_ID = "YOUR_ADMOB_VIDEO_UNIT_ID";
    private static final String AD_BANNER_UNIT_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
    private static final String APP_ID = "YOUR_ADMOB_APP_ID";
    private static final String APP_CHAPING_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    private static final String APP_KAIPING_ID = "YOUR_ADMOB_APP_OPEN_UNIT_ID";

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * When true, showRewardedVideo skips the ad and reports reward "1" at once; AdvPopupWindow
     * sets it for an active ads2 purchase.
     */
    public Boolean isVideoOK = false;
    /**
     * When true, showBannerAd and showChaPingAd return without showing anything; AdvPopupWindow
     * sets it for an active ads1 purchase.
     */
    public Boolean isBannerAndChaPinOK = false;

    /**
     * Reset by showRewardedVideo and set by onRewarded, so onRewardedVideoAdClosed can choose "1"
     * or "0" for the current viewing only.
     */
    private boolean isVideoRewarded = false;

    private boolean isVideoClose = false;
    private LinearLayout bannerLayout;

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Filled by the load callback when an app open ad arrives; showKaiPingAd shows whatever is
     * stored here.
     */
    public AppOpenAd appOpenAd = null;

    /**
     * Single use: RewardCallback sends one result and then clears this, so each video request
     * needs a fresh setCordovaCallback call.
     */
    private CallbackContext cordovaCallback;
    
    public String unityGameID = "";
    public Boolean testMode = false;
    public String u3d_rewardedVideoid = "Rewarded_Android";
    public String u3d_Interstitialid = "Interstitial_Android";
    public String u3d_Bannerid = "Banner_Android";

    /**
     * Lockout length in seconds after each interstitial is shown; it is multiplied by 1000 for
     * postDelayed, so 13 gives a 13000 ms block.
     */
    public int ChaPinJianGeTime =13;
    /**
     * True while that lockout runs; showChaPingAd returns early while it is set.
     */
    public Boolean checkTimeOutChaPing = false;

    /**
     * Creates the shared instance on first use; every static helper and anonymous callback in this
     * class goes through it.
     */
    public static AdManage getInstance() {
        if (mInstance == null) {
            mInstance = new AdManage();
        }
        return mInstance;
    }

    public void setCordovaCallback(CallbackContext callback){
        Log.i("====setCordovaCallback","callback");
        // Replaces any earlier callback that has not been answered yet, so that earlier callback
        // never receives a result.
        this.cordovaCallback = callback;
    }
    
    public void init(Context context) {
        // The cast requires the context to be MainActivity; this activity is kept for all later
        // UI-thread posts and view additions.
        mainActive = (MainActivity) context;
        AdManage.setExternalInterface();
        ApplicationInfo appInfo = null;
        try {
            appInfo = mainActive.getPackageManager().getApplicationInfo(mainActive.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String qudao = appInfo.metaData.getString("UMENG_CHANNEL");
        Log.i("渠道", qudao);

        // Always Admob here, which selects the Admob branch in every later switch.
        AdManage.adsPlatform= AdsPlatform.Admob;

        switch (AdManage.adsPlatform){
            case Admob:
                // Initialize the Google Mobile Ads SDK.
                MobileAds.initialize(mainActive, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        Log.v("ads---",initializationStatus.toString());

                    }
                });
                //视频广告
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
                // Registers this singleton so the overridden listener methods below receive the
                // video events before the first load starts.
                rewardedVideoAd.setRewardedVideoAdListener(this);
                loadRewardedVideoAd();

                //插屏广告
                mInterstitialAd = new InterstitialAd(mainActive);
                mInterstitialAd.setAdUnitId(APP_CHAPING_ID);
                AdRequest adRequest = new AdRequest.Builder().build();
                // Preloads the first interstitial so that showChaPingAd can find it already
                // loaded.
                mInterstitialAd.loadAd(adRequest);

                // 开屏广告
                // Initialize the loadCallback to handle the loading of an app open ad.
                loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Stores the loaded ad on the shared instance, where showKaiPingAd checks
                        // for it.
                        getInstance().appOpenAd = ad;
                        Log.v("AppOpenManager","load kaiping success");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.v("AppOpenManager","load kaiping fail");
                        Log.v("AppOpenManager",loadAdError.toString());
                    }
                };
                AdRequest request = new AdRequest.Builder().build();
                AppOpenAd.load(
                        mainActive,
                        APP_KAIPING_ID,
                        request,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                        loadCallback);

                //第一次打开游戏直接请求开屏广告
                Handler timerHandler = new Handler();
                // After 1000 ms on this thread's looper, showKaiPingAd runs once; it shows an app
                // open ad only if one has finished loading by then.
                timerHandler.postDelayed(new Runnable() {
                    public void run() {
                        AdManage.getInstance().showKaiPingAd();
                    }
                }, 1000);

                break;
            case UnityaAds:
                break;
        }

        // Runs after the switch because loadBannerAd also branches on the adsPlatform value set
        // above.
        loadBannerAd();

        //友盟统计初始化
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(mainActive, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(mainActive, MobclickAgent.EScenarioType.E_UM_NORMAL);

    }

    /**
     * 开启banner广告
     */
    public void loadBannerAd() {
        // Wraps the AdView in a vertical LinearLayout that spans the full width and sits at the
        // bottom of the activity content.
        bannerLayout = new LinearLayout(mainActive);
        bannerLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        switch (AdManage.adsPlatform){
            case Admob:
                // 创建AdView 对象并且设置和设置广告id
                mAdView = new AdView(mainActive);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(AD_BANNER_UNIT_ID);

                AdRequest.Builder adRequest = new AdRequest.Builder();
                adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
                bannerLayout.addView(mAdView);
                mAdView.loadAd(adRequest.build());

                bannerLayoutParams.gravity = Gravity.BOTTOM;
                // The layout is added to the content view here and then kept INVISIBLE;
                // showBannerAd and hideBannerAd only toggle its visibility and never reload the
                // ad.
                mainActive.addContentView(bannerLayout, bannerLayoutParams);
                bannerLayout.setVisibility(View.INVISIBLE);
                break;
            case UnityaAds:
                break;
        }
    }

    /**
     * 显示banner广告
     */
    public static void showBannerAd() {
        Log.i("-------", "showBannerAd: 显示横幅");
        // An active ads1 purchase suppresses the banner entirely.
        if (getInstance().isBannerAndChaPinOK){
            return;
        }
        // The view change is posted to the UI thread because this static method can be called from
        // any thread.
        getInstance().mainActive.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManage.getInstance().bannerLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 隐藏banner广告
     */
    public static void hideBannerAd() {
        Log.i("-------", "showBannerAd: 隐藏横幅");
        getInstance().mainActive.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManage.getInstance().bannerLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /*
     * 预加载视频广告
     * */
    public void loadRewardedVideoAd() {
        Log.i("--------", "loadRewardedVideoAd 预加载视频广告");
        mainActive.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (AdManage.adsPlatform) {
                    case Admob:
                        // Skips a new request while an ad is already loaded, so repeated calls do
                        // not replace a ready ad.
                        if (!rewardedVideoAd.isLoaded()) {
                            rewardedVideoAd.loadAd(AD_VIDEO_ID, new AdRequest.Builder().build());
                        }
                        break;
                    case UnityaAds:
                        break;
                }
            }
        });
    }

    /*显示视频广告*/
    public static void showRewardedVideo() {
        // Active ads2 purchase: the caller gets reward "1" at once and no ad is shown.
        if (AdManage.getInstance().isVideoOK){
            AdManage.getInstance().RewardCallback("1");
            return;
        }
        // Reset before showing so that onRewarded and onRewardedVideoAdClosed describe only this
        // viewing.
        AdManage.getInstance().isVideoRewarded = false;
        AdManage.getInstance().isVideoClose = false;
        Log.i("---------", "showRewardedVideo:显示视频广告 ");
        switch (AdManage.adsPlatform) {
            case Admob:
                getInstance().mainActive.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AdManage.getInstance().rewardedVideoAd.isLoaded()) {
                            AdManage.getInstance().rewardedVideoAd.show();
                        } else {
                            Toast.makeText(AdManage.getInstance().mainActive, "AD Not Ready", Toast.LENGTH_SHORT).show();

                            // With no loaded ad the caller gets "0" right away, and this uses up
                            // the Cordova callback.
                            AdManage.getInstance().RewardCallback("0");
                        }
                    }
                });
                break;
            case UnityaAds:
                break;
        }
        // Requests the next video whether or not one was shown; the isLoaded check inside
        // loadRewardedVideoAd skips the request if an ad is still loaded.
        AdManage.getInstance().loadRewardedVideoAd();
    }

    /*
     * 预加载插屏广告
     * */
    public void loadChaPingAd() {
        Log.i("--------", "loadRewardedVideoAd 预加载插屏广告");
        mainActive.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (AdManage.adsPlatform) {
                    case Admob:
                        // Unlike the video preload, this requests a new interstitial every time,
                        // without checking isLoaded.
                        AdManage.getInstance().mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        break;
                    case UnityaAds:
                        break;
                }
            }
        });
    }

    /*显示插屏广告*/
    public static void showChaPingAd() {
        if (getInstance().isBannerAndChaPinOK){
            return;
        }
        // Inside the lockout that started after the last shown interstitial, the request is
        // dropped without reloading.
        if (getInstance().checkTimeOutChaPing){
            Log.i("间隔时间没到", "checkTimeOutChaPing:插屏 ");
            return;
        }
        Log.i("----------", "showChaPingAd:显示插屏 ");
        getInstance().mainActive.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                switch (AdManage.adsPlatform) {
                    case Admob:
                        // Only a loaded ad is shown and starts the lockout. If none is loaded, no
                        // lockout is set and the reload below tries again.
                        if (getInstance().mInterstitialAd.isLoaded()) {
                            getInstance().mInterstitialAd.show();
                            // Set here and cleared ChaPinJianGeTime*1000 ms later; for example, 13
                            // gives 13000 ms during which showChaPingAd returns early.
                            AdManage.getInstance().checkTimeOutChaPing = true;
                            Handler timerHandler = new Handler();
                            timerHandler.postDelayed(new Runnable() {
                                public void run() {
                                    AdManage.getInstance().checkTimeOutChaPing=false;

                                }
                            }, AdManage.getInstance().ChaPinJianGeTime*1000);
                        }
                        break;
                    case UnityaAds:
                        break;
                }
            }
        });
        // Requests the next interstitial whether or not one was shown.
        AdManage.getInstance().loadChaPingAd();
    }
    /**
     * Clears the lockout first so the interstitial can show inside the interval; an active ads1
     * purchase still blocks it.
     */
    public static void showChaPingAdNoTime() {
        AdManage.getInstance().checkTimeOutChaPing = false;
        AdManage.showChaPingAd();
    }

    /*
    显示开屏广告
    * */
    public void showKaiPingAd() {
        mainActive.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (AdManage.adsPlatform) {
                    case Admob:
                        // We request an app open ad.
                        AdRequest request = new AdRequest.Builder().build();
                        // Starts a fresh load each time. The show below uses any ad stored
                        // earlier, because this load completes later through loadCallback.
                        AppOpenAd.load(
                                mainActive,
                                APP_KAIPING_ID,
                                request,
                                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                                loadCallback);

                        if (getInstance().appOpenAd != null) {
                            getInstance().appOpenAd.show(mainActive);
                        }
                }
            }
        });
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Marks the close first; the result is "1" only if onRewarded fired before this close.
        getInstance().isVideoClose = true;
        if (getInstance().isVideoRewarded) {
            mainActive.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdManage.getInstance().RewardCallback("1");
                }
            });
        } else {
            mainActive.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdManage.getInstance().RewardCallback("0");
                }
            });
        }
        // Preloads the next video once this one is closed.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Only records the reward; the result is sent later, in onRewardedVideoAdClosed.
        getInstance().isVideoRewarded = true;
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
    /**
     * Returns the host app's package name; it reads mainActive, so init must have run first.
     */
    public static String onRewardedVideoCompletedo(){
        String mPackageName = getInstance().mainActive.getPackageName();
        return mPackageName;
    }

    /**
     * Polling getter for the rewarded state of the current or last viewing.
     */
    public static boolean videoRewardedListener() {
        return getInstance().isVideoRewarded;
    }

    /**
     * Polling getter that becomes true once the last shown video has been closed.
     */
    public static boolean videoCloseListener() {
        return getInstance().isVideoClose;
    }

    public static void setExternalInterface() {
    }
    /**
     * Receives "1" for rewarded, or "0" for not rewarded or no ad. For Cordove it succeeds the
     * stored callback once and clears it, so any later result without a new callback is dropped.
     */
    public void RewardCallback(String reward) {
        Log.i("====","视频播放回调RewardCallback: "+reward);
        switch (AdManage.engineType) {
            case Cocos:
                Log.i("====","1111视频播放回调RewardCallback: "+"VideoRewardFunc(" +reward+ ")");
                break;
            case Laya:
                break;
            case Egret:
                break;
            case Cordove:
                if (cordovaCallback != null){
                    cordovaCallback.success(reward);
                    cordovaCallback = null;
                }

                break;
        }
    }
};
