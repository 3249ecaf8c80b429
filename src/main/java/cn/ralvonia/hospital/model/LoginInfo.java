/*
 * Holds login-success data in a public data field whose nested type declares no members.
 */
package cn.ralvonia.hospital.model;

/**
 * 该类用于：   登录成功返回的信息
 */

public class LoginInfo {

    public DataBean data;

    public static class DataBean {
    }
}
