/*
 * Decides whether the first home banner should pop up by comparing it with the banner id,
 * frequency, interval and last alert time saved in UserSession. getBannerToShow marks the banner
 * with setShow and, when it will show, stamps the current time into it. saveBannerState writes
 * those values back, so the next decision compares against them.
 */
package app.hospital.common;

import android.text.TextUtils;

import cn.ralvonia.hospital.model.HomeBannerBean;

import cn.ralvonia.api.utils.DateUtils;
import app.clinic.UserSession;

import java.util.List;

public class BannerAlertHelper {
    /**
     * Only the first list entry is judged. A null or empty list returns a fresh bean untouched,
     * and any exception, such as a non-numeric saved time or interval, also yields a fresh bean.
     */
    public static HomeBannerBean.BannerListBean getBannerToShow(List<HomeBannerBean.BannerListBean> bannerList) {
        try {
            HomeBannerBean.BannerListBean bean = new HomeBannerBean.BannerListBean();
            String frequency = ValueUtils.nullToEmpty(UserSession.getInstance().getBannerAlertFrequency());
            String intervalTime = ValueUtils.nullToEmpty(UserSession.getInstance().getBannerAlertInterval());
            String bannerId = ValueUtils.nullToEmpty(UserSession.getInstance().getBannerId());
            String alertTime = UserSession.getInstance().getBannerAlertTime();
            if (TextUtils.isEmpty(alertTime)) {
                alertTime = "0";
            }
            if (bannerList != null && bannerList.size() > 0) {
                bean = bannerList.get(0);
                long currTime = System.currentTimeMillis();
                boolean exist = false;
                // A new banner id, or frequency "0", always shows. Frequency "1" waits for the
                // interval in days, "2" shows only when the saved frequency differs, and any other
                // value stays hidden.
                if (bannerId.equals(bean.getBannerId()) && !"0".equals(bean.getAlertFrequency())) {
                    if ("1".equals(bean.getAlertFrequency())) {
                        // A changed frequency or interval shows at once. Otherwise, with alert
                        // time 1,000,000,000,000 and interval "2", showTime becomes
                        // 1,000,172,800,000, and the banner shows once now passes it or falls on
                        // the same formatted date.
                        if (frequency.equals(bean.getAlertFrequency()) && intervalTime.equals(bean.getAlertInterval())) {
                            DateUtils.formatDate(1L);
                            long showTime = Long.parseLong(alertTime) + Long.parseLong(intervalTime) * 86400000L;
                            exist = showTime < currTime ? true : exist;
                            if (!exist) {
                                String nextDay = DateUtils.formatDate(showTime);
                                String today = DateUtils.formatDate(currTime);
                                exist = nextDay.equals(today) ? true : exist;
                            }
                        } else {
                            exist = true;
                        }
                    } else if ("2".equals(bean.getAlertFrequency())) {
                        if (!frequency.equals(bean.getAlertFrequency())) {
                            exist = true;
                        }
                    }
                } else {
                    exist = true;
                }
                bean.setShow(exist);
                if (exist) {
                    // This stamp is what saveBannerState later stores as the new last alert time.
                    bean.setAlertTime(String.valueOf(currTime));
                }
            }
            return bean;
        } catch (Exception e) {
            return new HomeBannerBean.BannerListBean();
        }
    }

    /**
     * 将提醒状态保存到缓存
     */
    public static void saveBannerState(HomeBannerBean.BannerListBean bannerBean) {
        UserSession.getInstance().setBannerId(ValueUtils.nullToEmpty(bannerBean.getBannerId()));
        UserSession.getInstance().setBannerAlertFrequency(ValueUtils.nullToEmpty(bannerBean.getAlertFrequency()));
        UserSession.getInstance().setBannerAlertInterval(ValueUtils.nullToEmpty(bannerBean.getAlertInterval()));
        UserSession.getInstance().setBannerAlertTime(String.valueOf(bannerBean.getAlertTime()));
    }
}
