/*
 * Hands back the channel name that ChannelUtils.getChannelName reports for the given Context,
 * unchanged.
 */
package common.util;

import android.content.Context;

import cn.ralvonia.api.utils.ChannelUtils;

/**
 * 渠道名
 */
public class ChannelUtil {

    public static String getChannelName(Context context) {
        return ChannelUtils.getChannelName(context);
    }
}
