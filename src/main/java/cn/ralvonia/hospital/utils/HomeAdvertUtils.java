/*
 * Decides whether the first home banner should pop up, by comparing it with the banner id,
 * frequency, interval and last alert time saved in the Session. isShowHomeAdvert sets the banner's
 * show flag and, when it is shown, stamps its alert time with the current time. saveAlertMsg then
 * writes those fields back to the Session so the next check compares against them.
 */
package cn.ralvonia.hospital.utils;

import android.text.TextUtils;

import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.model.HomeBannerBean;

import java.util.List;

public class HomeAdvertUtils {



    public static HomeBannerBean.BannerListBean isShowHomeAdvert(List<HomeBannerBean.BannerListBean> banners) {
        try {
            HomeBannerBean.BannerListBean model = new HomeBannerBean.BannerListBean();
            String alertFrequency = StringUtils.returnNoNullString(Session.getSession().getAlertFrequency());
            String alertInterval = StringUtils.returnNoNullString(Session.getSession().getAlertInterval());
            String bannerId = StringUtils.returnNoNullString(Session.getSession().getBannerId());
            // A missing alert time counts as 0, so the interval check below treats the last alert
            // as long past.
            String alertTime = TextUtils.isEmpty(Session.getSession().getAlertTime()) ? "0" : Session.getSession().getAlertTime();
            if (banners != null && banners.size() > 0){
                model = banners.get(0);
                boolean isShow = false;
                long currentTime = System.currentTimeMillis();
                // A banner id other than the stored one is always shown.
                if (bannerId.equals(model.getBannerId())){
                    // Frequency "0" means show every time.
                    if ("0".equals(model.getAlertFrequency())){
                        isShow = true;
                    }else if ("1".equals(model.getAlertFrequency())){
                        // Frequency "1" with an unchanged frequency and interval shows the banner
                        // once the stored time plus interval days has passed, or when that expiry
                        // falls on today's date. For example, an interval of 3 with the last alert
                        // on day 10 shows again on day 13. If frequency or interval changed, the
                        // banner shows at once.
                        if (alertFrequency.equals(model.getAlertFrequency()) && alertInterval.equals(model.getAlertInterval())){
                            long oneDay = 1000 * 60 * 60 * 24;
                            DateUtils.formatDate(1L);
                            // A non-numeric interval or alert time throws here and is caught
                            // below, which returns a new empty bean.
                            long interval = Long.parseLong(alertInterval);
                            long alertTimeLong = Long.parseLong(alertTime);
                            long time = alertTimeLong + interval * oneDay;//广告过期时间
                            if (time < currentTime){
                                isShow = true;
                            }
                            if (!isShow){
                                String date1 = DateUtils.formatDate(time);
                                String date2 = DateUtils.formatDate(currentTime);
                                isShow = date1.equals(date2);
                            }
                        }else {
                            isShow = true;
                        }
                    }else if ("2".equals(model.getAlertFrequency())) {
                        // Frequency "2" shows only while the stored frequency is not yet "2", so
                        // the banner appears once per id.
                        isShow = !alertFrequency.equals(model.getAlertFrequency());
                    }
                }else {
                    isShow = true;
                }
                model.setShow(isShow);
                if (isShow){
                    model.setAlertTime(String.valueOf(currentTime));
                }
            }
            // With no banners, a new empty bean is returned rather than null.
            return model;
        }catch (Exception e){
            return new HomeBannerBean.BannerListBean();
        }
    }

    public static void saveAlertMsg(HomeBannerBean.BannerListBean model){
        Session.getSession().setBannerId(StringUtils.returnNoNullString(model.getBannerId()));
        Session.getSession().setAlertFrequency(StringUtils.returnNoNullString(model.getAlertFrequency()));
        Session.getSession().setAlertInterval(StringUtils.returnNoNullString(model.getAlertInterval()));
        Session.getSession().setAlertTime(String.valueOf(model.getAlertTime()));
    }



}
