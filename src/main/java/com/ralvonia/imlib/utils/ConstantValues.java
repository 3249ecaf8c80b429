/*
 * Fixed values shared by the IM code: a system message id, message and header length limits, a
 * version number, ACCEPTS codes and the platform string.
 */
package com.ralvonia.imlib.utils;

public class ConstantValues {

    public static final long SYSTEM_MSG_MID = -999L;

    public static final long MAX_MSG_LENGTH = 4112L;

    public static final int INNER_HEADER_LENGTH = 35;

    public static final int OUTER_HEADER_LENGTH = 16;

    public static final int VERSION = 1;

    public static final int[] ACCEPTS = new int[]{
            1000,
            1001,
            1002
    };

    public static final String PLATFORM = "android";

}
