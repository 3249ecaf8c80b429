/*
 * Build constants for the live module, including the product flavor name and its numeric id.
 */
package app.live2;

/**
 * 直播的构建配置。
 */
public final class LiveBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralvonia.live";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hospital";
  public static final int FLAVOR_ID = 3;
}
