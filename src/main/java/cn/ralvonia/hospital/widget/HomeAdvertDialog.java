/*
 * Shows a non-cancelable dialog with a banner carousel built from banners. Each page's image is
 * loaded when the carousel switches to it, and a tap opens that banner's URL and title through
 * UrlJumper from the current activity. When closeBanner is non-null, both a banner tap and the
 * close button save its state through BannerAlertHelper, and the close button then dismisses.
 * setupContent binds the views itself before using rvbBanner and reads banners.size(), so banners
 * must be non-null.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.HomeBannerBean;
import cn.ralvonia.hospital.view.RecyclerViewBanner;

import androidx.annotation.NonNull;

import app.hospital.common.BannerAlertHelper;
import app.hospital.common.UrlJumper;

import app.activity.ActivityTracker;

import lib.common.image.ImageLoader;

import java.util.List;

/**
 * description:首页广告弹窗
 */
public class HomeAdvertDialog extends BaseLevelDialog {

    @BindView(R.id.rvbBanner)
    public RecyclerViewBanner rvbBanner;
    @BindView(R.id.closeBtn)
    public ImageButton closeBtn;

    /**
     * Carousel positions index straight into this list, so they must stay within its size for as
     * long as the dialog is showing.
     */
    public List<HomeBannerBean.BannerListBean> banners;
    /**
     * May be null, in which case neither a tap nor close saves any state.
     */
    public HomeBannerBean.BannerListBean closeBanner;

    public HomeAdvertDialog(@NonNull Context context, List<HomeBannerBean.BannerListBean> banners,
                            HomeBannerBean.BannerListBean closeBanner) {
        super(context, R.style.HomeActivityDialog);
        this.banners = banners;
        this.closeBanner = closeBanner;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_home_advert;
    }

    @Override
    public int getType() {
        return 100;
    }

    @Override
    public void setupContent() {
        // Binding here fills rvbBanner and closeBtn before any use below and keeps the returned
        // Unbinder in unbinder.
        unbinder = ButterKnife.bind(this);

        // With exactly one banner the indicator is hidden. With two or more, the carousel keeps
        // its default indicator.
        if (banners.size() == 1) {
            rvbBanner.isShowIndicator(false);
        }

        rvbBanner.setRvBannerData(banners);
        // Images are not loaded up front. Each switch loads the image for the given position into
        // the page's ImageView.
        rvbBanner.setOnSwitchRvBannerListener((postion, ivBanner) -> {
            loadBannerImage(postion, ivBanner);
        });
        rvbBanner.setOnRvBannerClickListener(position -> {
            handleBannerClick(position);
        });
        // With cancelable false, neither the back key nor a touch outside closes the dialog; only
        // the close button's dismiss does.
        setCancelable(false);

    }

    private void loadBannerImage(int position, AppCompatImageView iv) {
        ImageLoader.with(iv.getContext())
                .load(banners.get(position).getImageUrl())
                .placeholder(R.mipmap.img_pop_banner_defult)
                .error(R.mipmap.img_pop_banner_defult)
                .roundRadius(4)
                .into(iv);
    }

    private void handleBannerClick(int position) {
        HomeBannerBean.BannerListBean bannerBean = banners.get(position);
        // A null entry in the list makes the tap do nothing.
        if (null == bannerBean) {
            return;
        }

        if (null != closeBanner) {
            BannerAlertHelper.saveBannerState(closeBanner);
        }
        // The tracked current activity is used as the launch context, not the dialog's own
        // context. The dialog stays open after this call.
        UrlJumper.openUrlOrFallback(ActivityTracker.getCurrentActivity(), bannerBean.getUrl(), bannerBean.getTitle());
    }

    @OnClick({R.id.closeBtn})
    public void onClick(View view) {
        // Only closeBtn is bound to this handler; any other id falls through to default.
        switch (view.getId()) {
            case R.id.closeBtn:
                if (null != closeBanner) {
                    BannerAlertHelper.saveBannerState(closeBanner);
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
