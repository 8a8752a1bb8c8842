/*
 * Full-screen popup that offers two purchases which switch off ads, with a 30-second countdown
 * that closes it and hides the banner. The constructor inflates pop_adv and checks the stored
 * purchase times for "ads1" and "ads2". It hides the offer for each purchase still active, and it
 * calls showWindow unless both are active. showWindow configures the window, wires the clicks and
 * starts the countdown, then posts showAdvPop onto the anchor view; showAdvPop installs the
 * purchase handlers and shows the popup centred. A successful purchase is recorded as a formatted
 * timestamp through BaseSharedPreferencesUtil and sets the matching AdManage flag.
 */
package io.cordova.hellocordova;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.Period;
import org.joda.time.PeriodType;

public class AdvPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Cached popup that is rebuilt whenever a different Context is passed to getInstance.
     */
    private static AdvPopupWindow mInstance;

    View view;

    TextView textCountdown;

    public View mFrameLayout;
    public Context mContext;

    /**
     * Product IDs passed to IAPManage.Buy by the left and right offers.
     */
    final String BuyAds1ID ="com.qq.ads1.android.antevolution.9999";
    final String BuyAds2ID ="com.qq.ads2.android.antevolution.9999";

    /**
     * Each of these is joined to its day count with three spaces, giving the labels "3.9   7" and
     * "14.9   7".
     */
    final String textimgLeftString ="3.9";
    final String textimgRightString ="14.9";
    final int imgLeftVipDay =7;
    final int imgRightVipDay =7;
    ImageView imgLeft;
    ImageView imgRight;
    TextView textimgLeft;
    TextView textimgRight;

    private OnClickListener leftListener, rightListener;
    BaseSharedPreferencesUtil baseSharedPreferencesUtil;
    /**
     * Used to write purchase times in showAdvPop and to parse them back in JiHuoZhuangTai, so the
     * stored strings must keep this exact pattern.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * 30 s countdown that ticks every second.
     */
    CountDownTimer timer = new CountDownTimer(30000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (textCountdown == null) return;
            // Integer division drops the fraction, so 29500 ms remaining displays "29".
            int sec = (int) (millisUntilFinished / 1000);
            String countText = sec + "";
            textCountdown.setText(countText);
        }

        @Override
        public void onFinish() {
            if (textCountdown == null) return;
            textCountdown.setText("0");
            // When the time runs out, the popup closes and the banner that showWindow made visible
            // is hidden again.
            dismiss();
            AdManage.hideBannerAd();
        }
    };



    public static AdvPopupWindow getInstance(Context context, View view) {
        // Compares Context by reference, so a new activity instance gets a new popup.
        if (mInstance == null || mInstance.mContext != context) {
            mInstance = new AdvPopupWindow(context, view);
        }
        return mInstance;
    }


    public AdvPopupWindow(Context context, View view) {
        super(context);
        mContext = context;
        mFrameLayout = view;
        this.view = LayoutInflater.from(context).inflate(R.layout.pop_adv, null);
        imgLeft = this.view.findViewById(R.id.imgLeft);
        imgRight = this.view.findViewById(R.id.imgRight);
        textimgLeft = this.view.findViewById(R.id.textimgLeft);
        textimgRight = this.view.findViewById(R.id.textimgRight);
        textimgLeft.setText(textimgLeftString+"   "+imgLeftVipDay);
        textimgRight.setText(textimgRightString+"   "+imgRightVipDay);
        textimgLeft.setTextSize(18);
        textimgRight.setTextSize(15);

        baseSharedPreferencesUtil = new BaseSharedPreferencesUtil(mContext);


        boolean isJiHuoads1 = JiHuoZhuangTai("ads1");
        boolean isJiHuoads2 = JiHuoZhuangTai("ads2");
        // Shows the window if either purchase is missing or expired; only when both are active
        // does nothing appear.
        if (!isJiHuoads1 || !isJiHuoads2){
            showWindow();
        }
    }
    /**
     * Returns true only when the key exists, its value parses, and the elapsed time is within the
     * limit. On success it also sets the matching AdManage flag and hides that offer.
     */
    public boolean JiHuoZhuangTai(String adsxString){
        if (baseSharedPreferencesUtil.contains(adsxString)) {
            Period period;

            try {

                Date date = new Date(System.currentTimeMillis());
                Date buyTime = simpleDateFormat.parse(String.valueOf(baseSharedPreferencesUtil.getParam(adsxString, "")));
                // Time elapsed since the purchase
                period = new Period(buyTime.getTime(),date.getTime(),PeriodType.yearMonthDay());
                // Elapsed time is split into years, months and days. For example, bought 5 days
                // ago gives 0/0/5, which is active; 8 days ago gives days 8 > 7, which is expired.
                // Any nonzero month or year also counts as expired.
                if(period.getYears()!=0 || period.getMonths() !=0 || period.getDays()>7)
                {
                    return false;
                }
                switch (adsxString){
                    case "ads1":
                        AdManage.getInstance().isBannerAndChaPinOK =true;
                        imgLeft.setVisibility(View.GONE);
                        textimgLeft.setVisibility(View.GONE);
                        break;
                    case "ads2":
                        AdManage.getInstance().isVideoOK =true;
                        imgRight.setVisibility(View.GONE);
                        textimgRight.setVisibility(View.GONE);
                        break;
                }
            } catch (ParseException e) {
                // An unparsable stored value counts as not purchased.
                return false;
            }
            // Logs 8 minus the elapsed days, so 3 days elapsed logs 5.
            Log.i("--------------", adsxString+"---JiHuoZhuangTai: 激活剩余时间"+(8-period.getDays()));
            return true;
        }
        return false;
    }
    public void showWindow() {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setClippingEnabled(false);  // 允许window遮盖到状态栏
        setFocusable(true);         // 设置页面的元素可获取焦点
        setAnimationStyle(R.style.animAlpha);

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
        initWindow(view);
        // Shows the banner together with the popup (unless ads1 suppresses it); it is hidden again
        // on a viewRoot click or when the countdown finishes.
        AdManage.showBannerAd();
    }

    public void initWindow(View view) {
        // Both views get this class as their listener, but onClick acts only on viewRoot, so a
        // click on viewContent does nothing.
        view.findViewById(R.id.viewContent).setOnClickListener(this);
        view.findViewById(R.id.viewRoot).setOnClickListener(this);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leftListener != null) {
                    leftListener.click();
                }
            }
        });
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightListener != null) {
                    rightListener.click();
                }
            }
        });
        textCountdown = view.findViewById(R.id.textCountdown);
        countdown();
        // Posting to the anchor view defers showAdvPop until that view's message queue runs it.
        mFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                showAdvPop();
            }
        });
    }

    public interface OnClickListener {
        void click();

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.viewRoot) {
            dismiss();
            AdManage.hideBannerAd();
        }
    }

    /**
     * Unlike the viewRoot click, this also stops the countdown.
     */
    public void close() {
        dismiss();
        timer.cancel();
    }

    /**
     * Overload with zero offsets that restarts the countdown every time it shows.
     */
    public void showAtLocation(View parent, int gravity) {
        super.showAtLocation(parent, gravity, 0, 0);
        countdown();
    }

    public void setLeftListener(OnClickListener listener) {
        this.leftListener = listener;
    }

    public void setRightListener(OnClickListener listener) {
        this.rightListener = listener;
    }

    private void countdown() {
        //开始倒计时
        timer.cancel();
        timer.start();
    }

    public void showAdvPop() {
        // Each click replaces IAPManage's single buyOKAction, so a successful purchase records
        // only the offer that was clicked last.
        setLeftListener(new OnClickListener() {
            @Override
            public void click() {
                Log.i("--------------", "进入vip购买事件1： ");
                IAPManage.getInstance().buyOKAction = ()->{
                    Date date = new Date(System.currentTimeMillis());
                    String sysTime = simpleDateFormat.format(date);
                    Log.i("--------------", "ads1购买成功时间： "+sysTime);

                    // The stored timestamp starts the period that JiHuoZhuangTai measures on later
                    // launches.
                    baseSharedPreferencesUtil.setParam("ads1",sysTime);
                    AdManage.getInstance().isBannerAndChaPinOK = true;
                    imgLeft.setVisibility(View.GONE);
                    textimgLeft.setVisibility(View.GONE);
                    // Closes the popup only once both purchases are active.
                    boolean ckIsShuoGuang =AdManage.getInstance().isBannerAndChaPinOK&&AdManage.getInstance().isVideoOK;
                    if (ckIsShuoGuang){
                        AdvPopupWindow.this.dismiss();
                    }

                };
                IAPManage.getInstance().Buy(BuyAds1ID);
            }
        });
        setRightListener(new OnClickListener() {
            @Override
            public void click() {
                Log.i("--------------", "进入vip购买事件2： ");
                IAPManage.getInstance().buyOKAction= ()->{
                    Date date = new Date(System.currentTimeMillis());
                    String sysTime = simpleDateFormat.format(date);
                    Log.i("--------------", "ads2购买成功时间： "+sysTime);

                    baseSharedPreferencesUtil.setParam("ads2",sysTime);

                    AdManage.getInstance().isVideoOK = true;
                    imgRight.setVisibility(View.GONE);
                    textimgRight.setVisibility(View.GONE);
                    boolean ckIsShuoGuang =AdManage.getInstance().isBannerAndChaPinOK&&AdManage.getInstance().isVideoOK;
                    if (ckIsShuoGuang){
                        AdvPopupWindow.this.dismiss();
                    }
           
                };
                IAPManage.getInstance().Buy(BuyAds2ID);
            }
        });

        // Prevents a second show while the popup is already visible.
        if (!isShowing()) {
            showAtLocation(mFrameLayout, Gravity.CENTER);
        }
    }
}
