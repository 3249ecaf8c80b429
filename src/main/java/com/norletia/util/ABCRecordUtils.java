package com.norletia.util;

/**
 * State of the whiteboard recording shared by its parts: how many pages the recording uses.
 */
public class ABCRecordUtils {

    private static volatile int usePage = 1;

    private ABCRecordUtils() {
    }

    public static int getUsePage() {
        return usePage;
    }

    public static void setUsePage(int page) {
        usePage = page;
    }
}
