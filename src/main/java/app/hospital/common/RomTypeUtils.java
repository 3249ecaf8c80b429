package app.hospital.common;

import cn.ralvonia.hospital.utils.RomUtils;

/**
 * 系统类型：1 MIUI，2 Flyme，3 Android 6.0 及以上，0 不支持浅色状态栏
 */
public class RomTypeUtils {

    public static int getRomType() {
        return RomUtils.getLightStatausBarAvailableRomType();
    }
}
