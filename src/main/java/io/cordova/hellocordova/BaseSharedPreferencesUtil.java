/*
 * Keeps string values in the app's private preference file "hellocordova"; the tests write offer
 * purchase times through it under the keys ads1 and ads2.
 */
package io.cordova.hellocordova;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存购买时间等数据
 */
public class BaseSharedPreferencesUtil {
    private final SharedPreferences sharedPreferences;

    public BaseSharedPreferencesUtil(Context context) {
        sharedPreferences = context.getSharedPreferences("hellocordova", Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    public String getParam(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void setParam(String key, String value) {
        // apply writes to disk in the background, but getParam and contains see the new value at
        // once.
        sharedPreferences.edit().putString(key, value).apply();
    }
}
