/*
 * Returns the stored activity_channel preference, or the install channel from ChannelHelper when
 * none is stored; a stored empty string is returned as it is.
 */
package com.quavafen.stepaward.business.channel;

import android.content.Context;

import com.quavafen.stepaward.business.utils.PreferenceHelper;

/**
 * 活动渠道。
 */
public class ActivityChannelHelper {

    /** 已保存的活动渠道，没有时取安装渠道 */
    public static String getActivityChannel(Context context) {
        String channel = PreferenceHelper.getInstance(context).getString("activity_channel", null);
        return channel != null ? channel : ChannelHelper.getChannel(context);
    }
}
