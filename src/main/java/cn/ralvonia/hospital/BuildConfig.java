package cn.ralvonia.hospital;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.ralvonia.hospital";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ralvonia";
  public static final int VERSION_CODE = 20210128;
  public static final String VERSION_NAME = "2.0.6";
  public static final int ENV = 3;
  public static final String sms_key = "SMS_KEY_PLACEHOLDER";
  public static final boolean LOG_DEBUG = false;
}
