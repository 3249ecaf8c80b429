package com.ralvonia.live.utils;

/**
 * Turns the live status of the app's live list (0 not started, 1 live, 2 ended, 3 replay) into the
 * webinar status the Vhall SDK works with (2 upcoming, 1 live, 3 ended, 4 replay).
 */
public class LiveStatusUtils {

    private LiveStatusUtils() {
    }

    public static int getVHStatus(int liveStatus) {
        switch (liveStatus) {
            case 0:
                return 2;
            case 1:
                return 1;
            case 3:
                return 4;
            default:
                return 3;
        }
    }
}
