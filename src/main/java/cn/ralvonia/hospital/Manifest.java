/*
 * Holds the app's custom push permission names as constants, each prefixed with the application
 * id.
 */
package cn.ralvonia.hospital;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "cn.ralvonia.hospital.permission.JPUSH_MESSAGE";

    public static final String MIPUSH_RECEIVE = "cn.ralvonia.hospital.permission.MIPUSH_RECEIVE";
  }
}
