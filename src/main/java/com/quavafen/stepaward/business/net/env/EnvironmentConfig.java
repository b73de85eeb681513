/*
 * Keeps overridable server and web hosts in a private preferences file and falls back to string
 * resources when no override is saved. Getters read the file each time, so a set takes effect on
 * the next read, though StepAwardApplication reads the server host only once at startup.
 */
package com.quavafen.stepaward.business.net.env;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavafen.stepaward.R;

/**
 * 服务器与网页域名配置，保存在 SharedPreferences 中。
 */
public class EnvironmentConfig {

    private static final String PREFS_NAME = "environment_config";
    private static final String KEY_SERVER_HOST = "server_host";
    private static final String KEY_WEB_HOST = "web_host";

    /** 服务器域名，未设置时取 R.string.server_host */
    public static String getServerHost(Context context) {
        return prefs(context).getString(KEY_SERVER_HOST, context.getString(R.string.server_host));
    }

    /** 保存服务器域名 */
    public static void setServerHost(Context context, String host) {
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so an
        // immediate getServerHost sees the new value.
        prefs(context).edit().putString(KEY_SERVER_HOST, host).apply();
    }

    /** 网页域名，未设置时取 R.string.web_host */
    public static String getWebHost(Context context) {
        return prefs(context).getString(KEY_WEB_HOST, context.getString(R.string.web_host));
    }

    /** 保存网页域名 */
    public static void setWebHost(Context context, String host) {
        prefs(context).edit().putString(KEY_WEB_HOST, host).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
