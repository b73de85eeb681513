/*
 * Singleton over the stepaward_prefs file with batched string writes. putString collects changes
 * in one shared editor opened on first use, and save applies them and drops the editor, so
 * getString does not see pending writes until save is called.
 */
package com.quavafen.stepaward.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用通用的 SharedPreferences 读写。
 */
public class PreferenceHelper {

    private static PreferenceHelper sInstance;

    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private PreferenceHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("stepaward_prefs", Context.MODE_PRIVATE);
    }

    /** 单例 */
    public static synchronized PreferenceHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferenceHelper(context);
        }
        return sInstance;
    }

    /** 读取字符串 */
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /** 写入字符串，调用 save 后生效 */
    public void putString(String key, String value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putString(key, value);
    }

    /** 提交未保存的修改 */
    public void save() {
        if (editor != null) {
            editor.apply();
            // Dropped so that the next putString starts a fresh editor.
            editor = null;
        }
    }
}
