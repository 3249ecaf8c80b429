package app.lib.hospital.common;

import java.util.Calendar;

import cn.ralvonia.api.utils.DateUtils;

/**
 * Ends of the default statistics range, as DateUtils.DATE_FORMAT text: the first day of the current
 * month and today.
 */
public class DateRangeUtils {

    public static String today() {
        return DateUtils.format(Calendar.getInstance().getTime(), DateUtils.DATE_FORMAT);
    }

    public static String monthStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return DateUtils.format(calendar.getTime(), DateUtils.DATE_FORMAT);
    }
}
