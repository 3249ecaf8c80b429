/*
 * forSize picks a host prefix by environment index, and build joins a server path onto a given
 * prefix through Hosts.appendPath.
 */
package lib.base.network.api;

import android.text.TextUtils;

import com.ralvonia.bj.network.Hosts;

/**
 * 图片地址：服务端给的相对路径拼到图片存储主机上，完整地址原样返回
 */
public class ImageUrlBuilder {

    /** 图片存储主机 */
    public final String prefix;

    private ImageUrlBuilder(String prefix) {
        this.prefix = prefix;
    }

    /**
     * @param env 主机环境序号，同 Hosts.get
     */
    public static ImageUrlBuilder forSize(int env) {
        return new ImageUrlBuilder(Hosts.get(env).ALIYUN);
    }

    public static String build(String prefix, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl) || imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
            return imageUrl;
        }
        return Hosts.appendPath(prefix, imageUrl);
    }
}
