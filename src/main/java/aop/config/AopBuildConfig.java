/*
 * Compile-time constants for this module's build: debug flag, application id and build type.
 */
package aop.config;

/**
 * AOP 埋点的构建配置。
 */
public final class AopBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralvonia.jkaop";
  public static final String BUILD_TYPE = "release";
}
