/*
 * Holds the single kit instance and its holder configuration. The static register methods add
 * provider classes to that same configuration, so registrations are visible through getViewConfig
 * wherever it is called.
 */
package com.norletia.imkit;

import com.norletia.imkit.plug.provider.IMessageProvider;
import com.norletia.imkit.util.ABCHolderConfig;

/**
 * im 界面组件入口: 持有消息类型与展示 provider 的对应表
 */
public class FenleLioKit {

    private static final FenleLioKit INSTANCE = new FenleLioKit();

    private final ABCHolderConfig viewConfig = new ABCHolderConfig();

    public static FenleLioKit getInstance() {
        return INSTANCE;
    }

    public ABCHolderConfig getViewConfig() {
        return viewConfig;
    }

    public static void registerProvider(Class<? extends IMessageProvider> provider) {
        INSTANCE.viewConfig.registerViewType(provider);
    }

    public static void registerUnDefineProvider(Class<? extends IMessageProvider> provider) {
        INSTANCE.viewConfig.registerUnDefineProvider(provider);
    }
}
