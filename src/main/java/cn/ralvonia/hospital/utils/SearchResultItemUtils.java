/*
 * Static helpers that turn product and doctor data into display text and view state for search
 * result lists. Amounts arrive as strings in hundredths and are divided by 100 before formatting,
 * with ¥ and +/- sign variants. Several methods read the shared Session singleton. A session in
 * the certification state masks prices and allows prescribing. The session's ConfigRateInfo
 * decides whether a heat index or a rate icon is shown. The view methods write directly into the
 * TextView and ImageViews passed in, so Android requires them to run on the UI thread.
 */
package cn.ralvonia.hospital.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ShowMessage;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.model.ConfigRateInfo;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.model.HotSpecialItem;
import cn.ralvonia.hospital.model.Product;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class SearchResultItemUtils {
    /**
     * 如果在认证中不给价
     *
     * @param price
     * @return
     */
    public static String formatPriceWithCertification(String price) {
        // While the session is in certification the price is masked whatever the input is, and
        // formatPrice is never consulted.
        if (Session.getSession().isCertificationing()) {
            return "*****";
        }
        return formatPrice(price);
    }

    /**
     * 格式化价格
     *
     * @param price
     * @return
     */
    public static String formatPrice(String price) {
        // Null or empty input yields an empty string rather than a bare currency sign.
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        try {
            // Input is in hundredths, so "1999" becomes 19.99 before NumberFormatUtils formats it.
            // Anything Double cannot parse, such as "abc", falls to the catch and is echoed
            // unchanged after the ¥ sign.
            double price_temp = Double.parseDouble(price) / 100.0;
            return "¥" + NumberFormatUtils.numberFormat(price_temp);
        } catch (Exception e) {
            return "¥" + price;
        }
    }


    /**
     * 格式化价格
     *
     * @param price
     * @return
     */
    public static String formatPriceNoY(String price) {
        // There is no emptiness check here. Null makes parseDouble throw, so null is returned, and
        // an empty or non-numeric string is returned as given.
        try {
            double price_temp = Double.parseDouble(price) / 100.0;
            return NumberFormatUtils.numberFormat(price_temp);
        } catch (Exception e) {
            return price;
        }
    }

    /**
     * 格式化价格
     *
     * @param price
     * @return
     */
    public static String formatPriceWithBigDecimal(String price) {
        if (!TextUtils.isEmpty(price)) {
            // A non-numeric string makes the BigDecimal constructor throw NumberFormatException,
            // which is not caught here.
            BigDecimal priceBig = new BigDecimal(price);
            // Division keeps two decimals with half-up rounding. For example, "12345" gives
            // 123.45, and "0.5" gives 0.005, which rounds to 0.01.
            BigDecimal divide = priceBig.divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
            return divide.toString();
        }
        // Null or empty input reads as zero, unlike formatPrice, which returns an empty string.
        return "0.00";
    }

    /**
     * 格式化价格
     *
     * @param price
     * @return
     */
    public static String formatPriceNoYWithCheck(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        try {
            double price_temp = Double.parseDouble(price) / 100.0;
            String priceStr = NumberFormatUtils.numberFormat(price_temp);
            // The sign check is textual. Any formatted value without a minus gets a leading "+",
            // zero included, so "1250" shows as + followed by the formatted 12.5.
            if (!priceStr.contains("-")) {
                return "+" + priceStr;
            }
            return priceStr;
        } catch (Exception e) {
            // Unparseable input keeps the same sign rule on the raw text, so "abc" becomes "+abc".
            if (!price.contains("-")) {
                return "+" + price;
            }
            return price;
        }
    }

    /**
     * 是否有佣金收益
     *
     * @param price
     * @return
     */
    public static boolean isPlus(String price) {
        try {
            // Zero counts as a gain, and unparseable or null input also returns true.
            return Double.parseDouble(price) >= 0;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 格式化数量
     *
     * @param amount
     * @return
     */
    public static String formatAmount(String amount) {
        // This is plain concatenation, so "3" becomes "x3" and null becomes "xnull".
        return "x" + amount;
    }

    /**
     * 生产厂家
     *
     * @param manufacturer
     * @return
     */
    public static String formatManufacturer(String manufacturer) {
        return manufacturer;
    }

    /**
     * 规格
     *
     * @param packing
     */
    public static String formatPacking(String packing) {
        return packing;
    }

    /**
     * 是否能开具此类药品
     *
     * @param mContext
     * @param product
     * @param check
     * @return
     */
    public static boolean isCanMakePrescribe(Context mContext, Product product, boolean check) {
        Session session = Session.getSession();
        boolean isCan = false;
        // During certification every product is allowed, and the out-of-stock check below is
        // skipped too, with no toast.
        if (session.isCertificationing()) {
            return true;
        }

        DoctorInfo doctorInfo = session.getDoctorInfo();
        // Without doctor info nothing may be prescribed.
        if (doctorInfo != null) {
            String prescriptionType = product.getPrescriptionType();
            String isMakePrescribe = doctorInfo.getIsMakePrescribe();
            //是否有开处方的权限 0 普通处方，1 抗菌药处方',
            if ("1".equals(isMakePrescribe)) {
                if ("5".equals(prescriptionType)) {
                    isCan = false;
                } else {
                    isCan = true;
                }
            } else {
                if ("0".equals(prescriptionType) || "1".equals(prescriptionType) ||
                        "3".equals(prescriptionType) || "9".equals(prescriptionType)) {
                    isCan = true;
                } else {
                    isCan = false;
                }
            }
        } else {
            isCan = false;
        }
        // A denial shows its toast and returns before the stock check, so one call never shows two
        // messages.
        if (!isCan) {
            ShowMessage.showToast(mContext, "暂无开此类药品权限");
            return isCan;
        }
        //如果需要检查是否缺货
        if (check) {
            // Status "4" is the code that getProductShelfState labels as out of stock.
            if ("4".equals(product.getProductStatusType())) {
                isCan = false;
                ShowMessage.showToast(mContext, "该药品暂时缺货");
            }
        }
        return isCan;
    }


    /**
     * 格式化 医药热度
     *
     * @param tv
     * @param productHeatIndex
     */
    public static void formatHealthIndex(TextView tv, String productHeatIndex) {
        String str = "";
        // Missing values, including the literal text "null", show as 0.
        if (TextUtils.isEmpty(productHeatIndex) || "null".equalsIgnoreCase(productHeatIndex)) {
            str = "0";
        } else {
            str = productHeatIndex;
            try {
                // Integer division drops the remainder, so "250" shows as 2. A non-integer such as
                // "2.5" is logged and shown as given.
                int temp = Integer.parseInt(str) / 100;
                str = temp + "";
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        tv.setText("(药品热度：" + str + ")");
    }


    /**
     * 格式化价格
     */
    public static void formatPriceWithTextView(TextView tv, String price) {
        // The text comes from formatPriceNoYWithCheck, but the color depends on an integer parse
        // of the raw value. Negative values get color_6bb97b, while zero and positive values get
        // color_e56767.
        tv.setText(formatPriceNoYWithCheck(price));
        // With an empty price the text is empty and the color stays whatever it was before.
        if (!TextUtils.isEmpty(price)) {
            try {
                if (Integer.valueOf(price) < 0) {
                    tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.color_6bb97b));
                } else {
                    tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.color_e56767));
                }
            } catch (Exception e) {
                // Decimal or non-numeric strings such as "12.5" fail Integer.valueOf and fall back
                // to the non-negative color.
                tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.color_e56767));
            }
        }
    }

    /**
     * 格式化佣金
     *
     * @param tv
     * @param productHeatIndex
     */
    public static void formatPriceCommission(TextView tv, ImageView iv, ImageView detailsImage, String productHeatIndex, String productTotalIndex, boolean isSelect) {
        // All three views are hidden first, so each early return below leaves them hidden and a
        // reused row shows nothing from an earlier item.
        hideViews(tv, iv, detailsImage);
        if (TextUtils.isEmpty(productHeatIndex) || "null".equalsIgnoreCase(productHeatIndex)) {
            return;
        }
        Session session = Session.getSession();
        ConfigRateInfo info = session.getConfigInfo();
        if (info == null) {
            return;
        }
        String configCode = info.getConfigCode();
        if (TextUtils.isEmpty(configCode)) {
            return;
        }
        String str = configCode.trim();
        // The trimmed config code must be exactly three flag characters, and each position is
        // compared with '1' below.
        if (str.length() != 3) {
            return;
        }
        char isShowHeatIndex = str.charAt(0);
        char isOldModel = str.charAt(1);
        char showPrescription = str.charAt(2);
        try {
            // The heat index is parsed before the flags are checked, so a non-integer value ends
            // in the catch with the views still hidden.
            int heatIndex = Integer.parseInt(productHeatIndex);
            if (isShowHeatIndex != '1') {
                return;
            }
            //旧版模式
            if (isOldModel == '1') {
                // In the old mode only the text view is used. It shows heat divided by 100, as
                // formatHealthIndex does, and isSelect chooses between the highlighted and the
                // plain style. The rate images are never loaded in this mode.
                if (tv != null) {
                    tv.setVisibility(View.VISIBLE);
                    String heat = heatIndex / 100 + "";
                    tv.setText("(药品热度：" + heat + ")");
                    if (isSelect) {
                        tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.color_FF781E));
                        tv.setBackgroundResource(R.drawable.shape_left_rect_right_angle);
                    } else {
                        tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.font_gray2));
                        tv.setBackgroundColor(ContextCompat.getColor(tv.getContext(), R.color.transparent));
                    }
                }
                return;
            }

            //取第一个满足热度比例的配置
            if (showPrescription != '1') {
                return;
            }
            List<HotSpecialItem> hotSpecialItems = info.getHotSpecialItems();
            if (hotSpecialItems == null || hotSpecialItems.size() <= 0) {
                return;
            }
            // An unparseable total index also lands in the catch, leaving every view hidden.
            int totalIndex = Integer.parseInt(productTotalIndex);
            HotSpecialItem max = null;
            for (HotSpecialItem item : hotSpecialItems) {
                // Both sides are fractions. Heat 30 of total 100 gives 0.3, which meets an item
                // with limitRate 20 (0.2) but not one with 40. The first qualifying item in list
                // order wins, so the list's order decides the choice. With a total of zero, a
                // positive heat gives an infinite ratio that meets the first item, while zero heat
                // gives NaN and meets none.
                if (1.0 * heatIndex / totalIndex >= 1.0 * item.getLimitRate() / 100) {
                    max = item;
                    break;
                }
            }
            if (max == null) {
                return;
            }
            // Each image view is optional. Glide loads the chosen item's icon and detail picture
            // into whichever views were passed.
            if (iv != null) {
                iv.setVisibility(View.VISIBLE);
                Glide.with(iv.getContext()).load(max.getRateIconUrl()).into(iv);
            }
            if (detailsImage != null) {
                detailsImage.setVisibility(View.VISIBLE);
                Glide.with(detailsImage.getContext()).load(max.getDetailsPicUrl()).into(detailsImage);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Null views are skipped, so callers may pass only the views their layout has.
     */
    private static void hideViews(TextView tv, ImageView iv, ImageView detailsImage) {
        if (tv != null) {
            tv.setVisibility(View.GONE);
        }
        if (iv != null) {
            iv.setVisibility(View.GONE);
        }
        if (detailsImage != null) {
            detailsImage.setVisibility(View.GONE);
        }
    }
}
