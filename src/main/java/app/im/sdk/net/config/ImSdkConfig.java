package app.im.sdk.net.config;

/**
 * IM SDK 初始化配置
 */
public class ImSdkConfig {

	/** Told once the SDK is initialised. */
	public interface Callback {
		void onInitialized(boolean success);
	}
}
