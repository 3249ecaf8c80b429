/*
 * Configuration of one H5 offline-package module on top of HybridHotUpdate: the package is named
 * after the app name, and the route table is read back from the parent.
 */
package sdk.core.hybrid;

import com.ralvonia.hybrid.HybridHotUpdate;
import com.ralvonia.hybrid.HybridRoute;

/**
 * 一个 H5 离线包模块的配置与热更新：包放在 files/hybrid/&lt;应用名&gt;/&lt;包目录名&gt; 下，路由表取自包里的 routes.json。
 */
public abstract class HybridAppCore extends HybridHotUpdate {

    @Override
    protected String getHybridPackageName() {
        // The package name is the subclass's app name.
        return getAppName();
    }

    /**
     * 当前包的路由表（请求路径 → 包内资源）；包还没装好或读不出时为 null。
     */
    public HybridRoute getHybridConfig() {
        return getHybridRoute();
    }
}
