/*
 * Converts between free-text Chinese age strings and a year/month/day triple, and turns such a
 * triple back into display text. convertToYMD fills a caller-supplied three-element array in place
 * by trying four regular expressions in a fixed order and keeping only the first one that matches.
 * convertToAgeView picks one of four formats by age bracket.
 */
package cn.ralvonia.hospital.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description: 年龄工具类
 */
public class AgeUtils
{
    private final static long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24L;
    private final static long ONE_MONTH_MILLIS = ONE_DAY_MILLIS * 30;
    private final static long ONE_YEAR_MILLIS = ONE_DAY_MILLIS * 365;

    /**
     * Patterns are tried most specific first: year+month before year alone, and month+day before
     * day alone, because YEAR_PATTERN also matches inside "3岁2个月" and would drop the months. The 个
     * is optional, so both "2月" and "2个月" match.
     */
    private static final Pattern YEAR_MONTH_PATTERN = Pattern.compile("(\\d+)[岁](\\d+)[个]?[月]");
    private static final Pattern YEAR_PATTERN = Pattern.compile("(\\d+)[岁]");
    private static final Pattern MONTH_DAY_PATTERN = Pattern.compile("(\\d+)[个]?[月](\\d+)[天]");
    private static final Pattern DAY_PATTERN = Pattern.compile("(\\d+)[天]");

    /**
     * 将年龄文本解析为年、月、天，空文本时默认25岁
     *
     * @param ageStr 年龄文本
     * @param ymd    长度为3的数组，依次写入年、月、天
     */
    public static void convertToYMD(String ageStr, @NonNull int[] ymd)
    {
        // The array is the output, so it is checked and then zeroed; any field a match does not
        // set reads 0 rather than a value left from an earlier call.
        if (ymd.length != 3)
        {
            throw new IllegalArgumentException("ymd array length must be 3!");
        }
        else
        {
            ymd[0] = 0;
            ymd[1] = 0;
            ymd[2] = 0;
        }

        // Null or empty text gives {25, 0, 0}.
        if (TextUtils.isEmpty(ageStr))
        {
            ymd[0] = 25;
            return;
        }

        // find() searches anywhere in the text, so surrounding words are ignored and only the
        // first match counts: "患者3岁2个月" gives {3, 2, 0}.
        Matcher yearMonthMatcher = YEAR_MONTH_PATTERN.matcher(ageStr);
        if (yearMonthMatcher.find())
        {
            if (yearMonthMatcher.groupCount() == 2)
            {
                // A digit run too large for int makes Integer.valueOf throw NumberFormatException,
                // which is not caught here.
                ymd[0] = Integer.valueOf(yearMonthMatcher.group(1));
                ymd[1] = Integer.valueOf(yearMonthMatcher.group(2));
            }
        }
        else
        {
            Matcher yearMatcher = YEAR_PATTERN.matcher(ageStr);
            if (yearMatcher.find())
            {
                if (yearMatcher.groupCount() == 1)
                {
                    ymd[0] = Integer.valueOf(yearMatcher.group(1));
                }
            }
            else
            {
                Matcher monthDayMatcher = MONTH_DAY_PATTERN.matcher(ageStr);
                if (monthDayMatcher.find())
                {
                    if (monthDayMatcher.groupCount() == 2)
                    {
                        ymd[1] = Integer.valueOf(monthDayMatcher.group(1));
                        ymd[2] = Integer.valueOf(monthDayMatcher.group(2));
                    }
                }
                else
                {
                    // Text matching none of the patterns, such as "abc", leaves {0, 0, 0}.
                    Matcher dayMatcher = DAY_PATTERN.matcher(ageStr);
                    if (dayMatcher.find())
                    {
                        if (dayMatcher.groupCount() == 1)
                        {
                            ymd[2] = Integer.valueOf(dayMatcher.group(1));
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据年、月、天生成展示用的年龄文本
     */
    public static String convertToAgeView(int year, int month, int day)
    {
        StringBuilder sb = new StringBuilder();

        // Brackets: 14 years or more shows years only ("15岁"). 1 to 13 years shows years and
        // months ("3岁2月"). Under a year with at least one month shows months and days ("5月10天").
        // Anything else shows days only ("20天"). Each output form is accepted back by
        // convertToYMD.
        return (year >= 14)
                ? sb.append(year).append("岁").toString()
                : (year >= 1)
                        ? sb.append(year).append("岁").append(month).append("月").toString()
                        : (month >= 1) ? sb.append(month).append("月").append(day).append("天").toString()
                                : sb.append(day).append("天").toString();
    }
}
