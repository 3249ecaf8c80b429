/*
 * Normalises an alias list: it splits on ASCII or full-width commas and semicolons, trims each
 * part, drops empty parts and rejoins the rest with "、".
 */
package lib.base.util.text;

import android.text.TextUtils;

/**
 * 别名文字：医院等的别名可有多个，以逗号或分号隔开，显示时以顿号连接
 */
public class AliasUtils {

    private AliasUtils() {
    }

    /**
     * "北大医院, 北大一院;" gives "北大医院、北大一院"; null or blank gives "".
     */
    public static String formatAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String part : alias.split("[,，;；]")) {
            String name = part.trim();
            // Doubled separators and whitespace-only parts end up here, so "A;; ,B" gives "A、B".
            if (name.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('、');
            }
            builder.append(name);
        }
        return builder.toString();
    }
}
