/*
 * Maps the push channels to the integer codes 2, 3 and 4 and, through valueOf(int), maps those
 * codes back to channels.
 */
package com.ralvonia.library.android.push.utils;

public enum Target {
    MIUI(2),EMUI(3),JPUSH(4);

    private int type;

    Target(int type) {
        this.type = type;
    }


    public int getType() {
        return type;
    }

    public static Target valueOf(int type){
        switch (type){
            case 2:
                return MIUI;
            case 3:
                return EMUI;
            case 4:
                return JPUSH;
            default:
                // Any other code, such as 0 or 5, falls back to JPUSH instead of failing.
                return Target.JPUSH;
        }
    }

}
