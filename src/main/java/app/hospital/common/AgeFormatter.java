/*
 * Turns a year/month/day age into a short Chinese age label, and parses such labels back into a
 * three-slot array. formatAge picks the coarsest units that fit the age band. parseAge tries four
 * regex patterns, from most to least specific, and fills the caller's array in place.
 */
package app.hospital.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgeFormatter {

    /**
     * Fixed-length units in milliseconds: a 365-day year, a 30-day month and a day.
     */
    private static final long YEAR_MILLIS = 365L * 86400L * 1000L;
    private static final long MONTH_MILLIS = 30L * 86400L * 1000L;
    private static final long DAY_MILLIS = 86400L * 1000L;

    /**
     * This pattern is tried first because text such as "3岁2个月" would also match the plain year
     * pattern and lose its months.
     */
    private static final Pattern AGE_MONTH_PATTERN = Pattern.compile("(\\d+)[岁](\\d+)[个]?[月]");
    private static final Pattern AGE_YEAR_PATTERN = Pattern.compile("(\\d+)[岁]");
    private static final Pattern MONTH_DAY_PATTERN = Pattern.compile("(\\d+)[个]?[月](\\d+)[天]");
    private static final Pattern DAY_PATTERN = Pattern.compile("(\\d+)[天]");

    /**
     * Ages of 14 years or more show years only, and 1 to 13 years show years and months. Under a
     * year, months and days are shown when any month is set, and days alone otherwise. For
     * example, (2, 5, 9) gives "2岁5月" and (0, 0, 7) gives "7天".
     */
    public static String formatAge(int year, int month, int day) {
        StringBuilder result = new StringBuilder();
        if (year >= 14) {
            result.append(year).append("岁");
        } else if (year >= 1) {
            result.append(year).append("岁").append(month).append("月");
        } else if (month >= 1) {
            result.append(month).append("月").append(day).append("天");
        } else {
            result.append(day).append("天");
        }
        return result.toString();
    }

    /**
     * Fills ages as {years, months, days} and requires exactly three slots. For example, "5岁3个月"
     * yields {5, 3, 0} and "2个月10天" yields {0, 2, 10}.
     */
    public static void parseAge(String ageStr, @NonNull int[] ages) {

        if (ages.length != 3) {
            throw new IllegalArgumentException("ymd array length must be 3!");
        }
        // Slots are cleared first so that units missing from the matched text stay zero.
        ages[0] = 0;
        ages[1] = 0;
        ages[2] = 0;
        if (TextUtils.isEmpty(ageStr)) {
            // Null or empty text falls back to an age of 25 years.
            ages[0] = 25;
            return;
        }
        // Each capture is a run of ASCII digits; a run too long for an int makes Integer.valueOf
        // throw NumberFormatException to the caller.
        Matcher matcherAgeMonth = AGE_MONTH_PATTERN.matcher(ageStr);
        if (matcherAgeMonth.find()) {
            if (matcherAgeMonth.groupCount() == 2) {
                // 年月
                ages[0] = Integer.valueOf(matcherAgeMonth.group(1));
                ages[1] = Integer.valueOf(matcherAgeMonth.group(2));
                return;
            }
        }

        Matcher matcherAgeYear = AGE_YEAR_PATTERN.matcher(ageStr);
        if (matcherAgeYear.find()) {
            if (matcherAgeYear.groupCount() == 1) {
                // 年
                ages[0] = Integer.valueOf(matcherAgeYear.group(1));
                return;
            }
        }

        Matcher matcherMonthDay = MONTH_DAY_PATTERN.matcher(ageStr);
        if (matcherMonthDay.find()) {
            if (matcherMonthDay.groupCount() == 2) {
                // 月日
                ages[1] = Integer.valueOf(matcherMonthDay.group(1));
                ages[2] = Integer.valueOf(matcherMonthDay.group(2));
                return;
            }
        }

        // When no pattern matches, the array stays all zeros.
        Matcher matcherDay = DAY_PATTERN.matcher(ageStr);
        if (matcherDay.find() && matcherDay.groupCount() == 1) {
            // 日
            ages[2] = Integer.valueOf(matcherDay.group(1));

        }

    }
}
