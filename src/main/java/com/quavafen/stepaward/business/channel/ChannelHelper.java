/*
 * Reads the install channel from the manifest's CHANNEL meta-data and records the first channel
 * seen. getOriginChannel stores getChannel's value on first use and returns the stored value
 * afterwards, even if the manifest channel changes later.
 */
package com.quavafen.stepaward.business.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.quavafen.stepaward.business.utils.PreferenceHelper;

/**
 * 渠道信息。
 */
public class ChannelHelper {

    private static final String KEY_ORIGIN_CHANNEL = "origin_channel";

    /** 清单 meta-data 中的 CHANNEL，没有时为空串 */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // A CHANNEL entry that is not a string yields the empty default.
                return info.metaData.getString("CHANNEL", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /** 首次记录的渠道 */
    public static String getOriginChannel(Context context) {
        PreferenceHelper helper = PreferenceHelper.getInstance(context);
        String origin = helper.getString(KEY_ORIGIN_CHANNEL, null);
        // An empty channel is stored as well, so once recorded it is never read from the manifest
        // again.
        if (origin == null) {
            origin = getChannel(context);
            helper.putString(KEY_ORIGIN_CHANNEL, origin);
            helper.save();
        }
        return origin;
    }
}
