/*
 * Turns amounts given as strings of cents into display text and decides a few price-related UI
 * states. The formatting methods divide by 100 and either leave rounding to NumberUtils or, in
 * toYuanDecimal, use BigDecimal; displayPrice and setSignedPriceColor build on them to mask prices
 * in demo mode or color signed amounts. showRateTags reads a three-character switch code and
 * hot-item thresholds from the session's rate config to show popularity text or a hot tag, and
 * checkPrescribePermission gates prescribing on the doctor's rights, remote config and stock. No
 * state is kept; session data is read on each call.
 */
package app.hospital.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ConfigRateInfo;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.model.HotSpecialItem;
import cn.ralvonia.hospital.model.Product;

import app.clinic.UserSession;
import app.clinic.request.api.AppConfig;

import app.core.common.util.ToastUtils;

import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import lib.common.image.ImageLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 医生端价格格式化工具类，按约定统一处理金额展示。
 */
public class PriceFormat {

    /**
     * 原样返回数值。
     */
    public static String keepValue(String originValue) {
        return originValue;
    }

    /**
     * 原样返回文字。
     */
    public static String keepText(String originText) {
        return originText;
    }

    /**
     * 在文本前加 x 前缀。
     */
    public static String addPrefix(String originValue) {
        // Null input gives "xnull", since string concatenation prints null that way.
        return "x" + originValue;
    }

    /**
     * 将分单位金额转换为带 ¥ 前缀的元格式。
     */
    public static String formatYuan(String cent) {
        if (TextUtils.isEmpty(cent)) {
            return "";
        }
        String newPrice;
        try {
            // Example: "1250" becomes 12.5 before formatting; unparseable text such as "abc"
            // becomes "¥abc" instead of throwing.
            double yuan = Double.parseDouble(cent) / 100;
            newPrice = NumberUtils.formatPrice(yuan);
            newPrice = "\u00a5" + newPrice;
        } catch (Exception e) {
            newPrice = "\u00a5" + cent;
        }
        return newPrice;
    }

    /**
     * 将分单位金额转为元（不添加符号），解析失败时原样返回。
     *
     * @param centString 分金额字符串
     * @return 元金额字符串
     */
    public static String centsToYuan(String centString) {
        // Unlike formatYuan there is no empty check: "" or null fails to parse and is returned
        // unchanged, and no currency sign is added.
        try {
            double yuan = Double.parseDouble(centString) / 100;
            centString = NumberUtils.formatPrice(yuan);
        } catch (Exception ignored) {
        }
        return centString;
    }

    /**
     * 将分单位金额转为带正负号的元格式（正数加 +，负数保留 -）。
     */
    public static String formatSignedYuan(String cent) {
        if (TextUtils.isEmpty(cent)) {
            return "";
        }
        String newPrice;
        try {
            double yuan = Double.parseDouble(cent) / 100;
            newPrice = NumberUtils.formatPrice(yuan);
            // A plus sign is added whenever the text has no minus, so zero gets one too; the
            // failure path applies the same rule to the raw text, so "abc" becomes "+abc".
            if (!newPrice.contains("-")) {
                newPrice = "+" + newPrice;
            }
        } catch (Exception e) {
            newPrice = cent;
            if (!newPrice.contains("-")) {
                newPrice = "+" + newPrice;
            }
        }
        return newPrice;
    }

    /**
     * 将分单位金额转为元小数字符串（HALF_UP 两位），不带符号。
     */
    public static String toYuanDecimal(String cent) {
        // Null or empty input gives "0.00", but non-numeric text throws NumberFormatException to
        // the caller.
        if (TextUtils.isEmpty(cent)) {
            return "0.00";
        }
        // Example: "1999" gives "19.99", and "12.5" gives 0.125, rounded half up to "0.13".
        return new BigDecimal(cent).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP).toString();
    }

    /**
     * 根据当前用户状态控制价格展示。
     *
     * @param cent 分单位金额
     * @return 演示模式下返回五个星号，否则返回 {@link #formatYuan(String)} 结果
     */
    public static String displayPrice(String cent) {
        UserSession userSession = UserSession.getInstance();
        if (userSession.isDemoMode()) {
            return "*****";
        } else {
            return formatYuan(cent);
        }
    }

    /**
     * 设置带符号金额文本，并根据正负切换颜色。
     */
    public static void setSignedPriceColor(TextView textView, String cent) {
        String priceWithUnit = formatSignedYuan(cent);
        textView.setText(priceWithUnit);
        // The text is always set, but the color changes only for non-empty input, so a recycled
        // view keeps its previous color when the amount is empty.
        if (!TextUtils.isEmpty(cent)) {
            try {
                // Integer.valueOf rejects decimals and out-of-range values, which go to the catch
                // and take the same color as zero and positive amounts; only a parsed negative
                // gets color_6bb97b.
                Integer price = Integer.valueOf(cent);
                if (price < 0) {
                    textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_6bb97b));
                } else {
                    textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_e56767));
                }
            } catch (Exception e) {
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_e56767));
            }
        }
    }

    /**
     * 展示药品热度或爆款角标及详情图标。
     *
     * @param tvHotCount 药品热度文本
     * @param ivDrugTag  角标图标
     * @param ivDetailTag 详情图标
     * @param drugSaleCount 用于计算热度的数值
     * @param drugHotCount 计算比例时的基数
     * @param isTvNum 为 true 时热度文本使用高亮样式
     */
    public static void showRateTags(TextView tvHotCount, ImageView ivDrugTag, ImageView ivDetailTag, String drugSaleCount, String drugHotCount, boolean isTvNum) {
        // All three views are hidden first, so every early return below leaves them hidden, even
        // when reused in a list; the literal text "null" counts as a missing sale count.
        hideRateViews(tvHotCount, ivDrugTag, ivDetailTag);
        if (TextUtils.isEmpty(drugSaleCount) || "null".equalsIgnoreCase(drugSaleCount)) {
            return;
        }
        ConfigRateInfo configRateInfo = UserSession.getInstance().getConfigRateInfo();
        if (null == configRateInfo) {
            return;
        }
        String configCode = configRateInfo.getConfigCode();
        // The code must be exactly three characters after trimming; the first enables tags at all,
        // the second selects the popularity text, the third the hot tag, and only '1' switches a
        // position on.
        if (TextUtils.isEmpty(configCode) || configCode.trim().length() != 3) {
            return;
        }
        configCode = configCode.trim();
        char charStatus1 = configCode.charAt(0);
        char charStatus2 = configCode.charAt(1);
        char charStatus3 = configCode.charAt(2);
        try {
            // Parsed before the switch checks, so a non-numeric sale count is caught and logged
            // even when tags are disabled.
            int saleCount = Integer.parseInt(drugSaleCount);

            // 第一位不为1，不显示任何标签
            if (charStatus1 != '1') {
                return;
            }
            // 第二位为1时显示药品热度
            if (charStatus2 == '1') {
                if (null == tvHotCount) {
                    return;
                }
                tvHotCount.setVisibility(View.VISIBLE);
                // Integer division: a sale count of 1234 shows 12.
                tvHotCount.setText("(药品热度：" + saleCount / 100 + ")");
                if (isTvNum) {
                    tvHotCount.setTextColor(ContextCompat.getColor(tvHotCount.getContext(), R.color.color_FF781E));
                    tvHotCount.setBackgroundResource(R.drawable.shape_left_rect_right_angle);
                } else {
                    tvHotCount.setTextColor(ContextCompat.getColor(tvHotCount.getContext(), com.ralvonia.ui.R.color.font_gray2));
                    tvHotCount.setBackgroundColor(ContextCompat.getColor(tvHotCount.getContext(), com.ralvonia.ui.R.color.transparent));
                }
                // Returning here means the popularity text and the hot tag are never shown
                // together.
                return;
            }
            // 第三位为1才判断爆款
            if (charStatus3 != '1') {
                return;
            }
            List<HotSpecialItem> hotSpecialItems = configRateInfo.getHotSpecialItems();
            if (null == hotSpecialItems || hotSpecialItems.size() <= 0) {
                return;
            }
            // A missing or non-numeric hot count throws here and is caught below, leaving every
            // view hidden.
            int hotCount = Integer.parseInt(drugHotCount);
            HotSpecialItem hotSpecialItem = null;
            // Items are tried in list order and the first whose limitRate percent is reached wins.
            // Example: sale 80 and hot 100 give 0.8, so a limit of 90 is skipped and a later 70 is
            // taken. A hot count of 0 makes the ratio infinite, matching the first item, or NaN
            // when the sale count is also 0, matching none.
            for (HotSpecialItem item : hotSpecialItems) {
                int limitRate = item.getLimitRate();
                if ((saleCount * 1.0 / hotCount) >= (limitRate * 1.0 / 100)) {
                    hotSpecialItem = item;
                    break;
                }
            }
            if (null == hotSpecialItem) {
                return;
            }
            if (null != ivDrugTag) {
                ivDrugTag.setVisibility(View.VISIBLE);
                ImageLoader.with(ivDrugTag.getContext()).load(hotSpecialItem.getRateIconUrl()).into(ivDrugTag);
            }
            if (null != ivDetailTag) {
                ivDetailTag.setVisibility(View.VISIBLE);
                ImageLoader.with(ivDetailTag.getContext()).load(hotSpecialItem.getDetailsPicUrl()).into(ivDetailTag);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private static void hideRateViews(TextView tvHotCount, ImageView ivDrugTag, ImageView ivDetailTag) {
        if (null != tvHotCount) {
            tvHotCount.setVisibility(View.GONE);
        }
        if (null != ivDrugTag) {
            ivDrugTag.setVisibility(View.GONE);
        }
        if (null != ivDetailTag) {
            ivDetailTag.setVisibility(View.GONE);
        }
    }

    /**
     * 判断当前用户是否具备药品开方权限。
     *
     * @param context       用于提示的上下文
     * @param product       药品信息
     * @param isNeedStorage 是否检查库存状态
     * @return true 表示可开方
     */
    public static boolean checkPrescribePermission(Context context, Product product, boolean isNeedStorage) {
        UserSession userSession = UserSession.getInstance();
        boolean isAllow = false;
        // Demo mode allows everything and skips the stock check and every toast.
        if (userSession.isDemoMode()) {
            isAllow = true;
        } else {
            DoctorInfo doctorInfo = userSession.getDoctorInfo();
            String prescriptionType = "";
            if (null != doctorInfo) {
                prescriptionType = product.getPrescriptionType();
                // Doctors with full rights may prescribe any type except "5", which also needs the
                // remote AppConfig value canAddStrictlyRegulatedRx equal to 1; other doctors are
                // limited to types "0", "1", "3" and "9", and missing doctor info allows nothing.
                if ("1".equals(doctorInfo.getIsMakePrescribe())) { //医生具有开具全部处方药的权限
                    if ("5".equals(prescriptionType)) {
                        AppConfig myPermission = RemoteConstantFactory.getInstance().get(AppConfig.class);
                        Integer integer = myPermission.getCanAddStrictlyRegulatedRx();
                        if (integer != null && integer == 1) {
                            isAllow = true;
                        }
                    } else {
                        isAllow = true;
                    }
                } else {//处方权限控制
                    if ("0".equals(prescriptionType) || "1".equals(prescriptionType) || "3".equals(prescriptionType) || "9".equals(prescriptionType)) {
                        isAllow = true;
                    }
                }
            }
            // Returns right after the permission toast, so at most one toast is shown per call.
            if (!isAllow) {
                ToastUtils.showShort(context, "暂无开此类药品权限");
                return isAllow;
            }
            if (isNeedStorage) {
                String productStatus = product.getProductStatusType();
                // Status "4" blocks an otherwise allowed drug when a stock check is requested.
                if ("4".equals(productStatus)) {
                    isAllow = false;
                    ToastUtils.showShort(context, "该药品暂时缺货");
                }
            }
        }
        return isAllow;
    }

    /**
     * 判断金额是否大于等于 0，无法解析时视为正常。
     *
     * @param price 金额
     * @return true 表示非负
     */
    public static boolean isNonNegative(String price) {
        // Null or unparseable input counts as non-negative because the exception is ignored; "NaN"
        // parses but fails the comparison, so it returns false.
        boolean isNormal = true;
        try {
            if (!(Double.parseDouble(price) >= 0)) {
                isNormal = false;
            }
        } catch (Exception ignored) {
        }
        return isNormal;
    }
}
