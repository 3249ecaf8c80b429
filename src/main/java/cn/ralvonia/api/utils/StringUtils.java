/*
 * Formats strings for display: prices stored in hundredths become two-decimal amounts with an
 * optional prefix, and 11-character mobile numbers are split into 3-4-4 groups.
 */
package cn.ralvonia.api.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class StringUtils {

  public static String formatPrice(String price) {
    return formatPrice("", price);
  }

  public static String formatPrice(String rmb, String price) {
    if (TextUtils.isEmpty(price)) {
      return "";
    }
    try {
      double extra = Double.parseDouble(price);
      // Divides by 100, so "1999" gives "19.99", or "¥19.99" with prefix "¥"; unparsable input is
      // returned unchanged after the prefix.
      return rmb + numberFormat(extra / 100);
    } catch (Exception e) {
      return rmb + price;
    }
  }

  public static String numberFormat(double d) {
    // The "0.00" pattern always prints exactly two decimals, so 5.0 becomes "5.00".
    DecimalFormat df = new DecimalFormat("0.00");
    return df.format(d);
  }

  public static String formatMobileNumber(String phone) {
    // "13812345678" becomes "138 1234 5678"; any other length, or null, is returned as given.
    if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
      StringBuilder builder = new StringBuilder(phone.substring(0, 3));
      builder.append(" ");
      builder.append(phone.substring(3, 7));
      builder.append(" ");
      builder.append(phone.substring(7));
      return builder.toString();
    } else {
      return phone;
    }
  }

  public static String formatPriceNoPrefix(String price) {
    try {
      double extra = Double.parseDouble(price);
      return numberFormat(extra / 100);
    } catch (Exception e) {
      // Null or unparsable input makes parseDouble throw, so the input itself is returned.
      return price;
    }
  }
}
