/*
 * Drives the home screen header, which holds a banner carousel, a top section, a grid of service
 * icons, a refresh-token prompt and a center row of entry controls. Prescription review is always
 * in that row; consultation and assistant appear only when the user session enables them. Each
 * bind through onItem re-wires listeners and calls rebuildCenterControls, which discards and
 * recreates the center controls and lays them out for one, two or three entries. Online status,
 * assistant unread count and the prescription reminder are stored in fields so each rebuild
 * reapplies them, and their setters also update the current views at once. User actions go to the
 * single HomeHeaderListener from setListener and are dropped while it is null.
 */
package cn.ralvonia.hospital.adapter.vh;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DoctorAssistantConstantConfig;
import cn.ralvonia.hospital.model.HomeIcon;
import cn.ralvonia.hospital.model.HomeItem;
import cn.ralvonia.hospital.model.PrescriptionRemind;

import com.ralvonia.ui.widget.CircularImageView;
import com.ralvonia.ui.widget.banner.AdsLooper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.DensityUtils;
import app.clinic.UserSession;
import app.clinic.request.api.AppConfig;
import app.medical.adapter.callback.ItemCallback;
import app.hospital.adapter.HomeIconAdapter;

import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import lib.base.core.context.AppContextHolder;
import lib.common.widget.recycler.adapter.MultiItemAdapter;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;

import java.util.List;

public class HomeHeaderVH extends RecyclerView.ViewHolder
        implements ItemCallback<HomeItem<Object>> {

    @BindView(R.id.operationRV)
    public  RecyclerView      operationRV;
    /**
     * Receives every click and banner callback; each forwarding method checks it for null first.
     */
    private HomeHeaderListener listener;
    public  LinearLayout       topLayout;
    /**
     * Views inside the current assistant control. They are null when that control is absent, which
     * makes updateDoctorAssistantTitle and updateUnreadCount do nothing.
     */
    private TextView           doctorAssistantTitle;
    private TextView           doctorAssistantUnreadNum;
    /**
     * Last values given to setUnreadCount, setOnlineStatus and setPrescriptionRemind, kept so a
     * rebuild can apply them to freshly created views.
     */
    private int unreadCount;
    private boolean online;
    private PrescriptionRemind prescriptionRemind;
    /**
     * Recreated on every rebuild; the red point is looked up from the new prescription control
     * each time.
     */
    private View prescriptionItem;
    private View prescriptionRedPoint;
    @BindView(R.id.ads_banner)
    @Nullable
    public  AdsLooper         adsBannerHead;//头部滚动图
    @BindView(R.id.topLL)
    @Nullable
    public  LinearLayout      mHeaderFirstChild;//Header的第一个孩子
    @BindView(R.id.operationLL)
    @Nullable
    public  LinearLayout      mHeaderSecondChild;//Header的第二个孩子

    /**
     * Alias of mHeaderSecondChild, set in the constructor; onItem attaches the second-section
     * click to it.
     */
    public LinearLayout secondChildLayout;
    public LinearLayout centerControlLayout;
    @BindView(R.id.refreshTokenLL)
    @Nullable
    public View               refreshTokenLL;
    @BindView(R.id.refreshTokenTV)
    @Nullable
    public View               refreshTokenTV;

    public HomeHeaderVH(ViewGroup parent) {
        super(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.recycle_item_my_service_header, parent, false));

        ButterKnife.bind(this, itemView);
        // The public aliases point at the ButterKnife-bound sections, so they must be assigned
        // after bind.
        topLayout = mHeaderFirstChild;
        secondChildLayout = mHeaderSecondChild;
        // The center container is not annotated, so it is found by id here.
        centerControlLayout = itemView.findViewById(R.id.centerControlLL);

        // Service icons are laid out four per row.
        operationRV.setLayoutManager(new GridLayoutManager(parent.getContext(), 4));

    }

    /**
     * Clears the container and rebuilds it from the session flags. itemCount starts at 1 for the
     * prescription control and adds one each for consultation and assistant, giving 1 to 3. One
     * entry is shown full width with an arrow. Two entries share a horizontal row in equal halves
     * with a vertical divider. Three entries put prescription on top with an arrow, then a
     * horizontal divider, then consultation and assistant side by side.
     */
    private void rebuildCenterControls() {

        centerControlLayout.removeAllViews();

        // Reset before the assistant check so that, when the assistant is disabled, later status
        // updates do not touch detached views.
        doctorAssistantUnreadNum = null;
        doctorAssistantTitle = null;

        prescriptionItem = createCenterControl(R.mipmap.home_icon_prescription, "处方审核", "查看待审核处方", this::onPrescriptionClick);
        prescriptionRedPoint = prescriptionItem.findViewById(R.id.redPointView);
        // Reapplies the stored reminder to the new red point.
        setPrescriptionRemind(prescriptionRemind);
        View consultItem = null;
        View cancelReserveItem = null;
        int itemCount = 1;
        if (UserSession.getInstance().isConsultationEnabled()) {
            consultItem = createCenterControl(R.mipmap.home_icon_consultation, "咨询大厅", "查看患者咨询", this::onConsultationClick);
            View redPoint = consultItem.findViewById(R.id.redPointView);
            // The consultation red point is always shown.
            redPoint.setVisibility(View.VISIBLE);
            itemCount += 1;
        }
        if (UserSession.getInstance().isAssistantEnabled()) {
            itemCount += 1;

            String titleTip = "我的助手";
            String subTitleTip = "联系我的助手";
            // Remote title and subtitle replace the defaults only when the assistant config
            // exists.
            DoctorAssistantConstantConfig config = RemoteConstantFactory.getInstance().get(AppConfig.class).getMyAssistant();
            if (config != null) {
                titleTip = config.getTitle();
                subTitleTip = config.getSubTitle();
            }

            cancelReserveItem = createCenterControl(R.mipmap.home_icon_doctor_assistant, titleTip, subTitleTip, this::onDoctorAssistantClick);
            doctorAssistantUnreadNum = cancelReserveItem.findViewById(R.id.unreadNumTV);
            doctorAssistantTitle = cancelReserveItem.findViewById(com.ralvonia.x5.R.id.titleTV);

            // Restores the stored online state and unread count on the new assistant views.
            updateDoctorAssistantTitle(online);
            updateUnreadCount(unreadCount);
        }
        Context context = AppContextHolder.getContext();
        if (itemCount == 1) {
            prescriptionItem.findViewById(R.id.arrowIV).setVisibility(View.VISIBLE);
            centerControlLayout.addView(prescriptionItem);
        } else if (itemCount == 2) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            // Width 0 with weight 1 splits the row evenly between the two entries; the same params
            // object is used for both.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            linearLayout.addView(prescriptionItem, params);

            View preDivide = new View(context);
            preDivide.setBackgroundColor(context.getResources().getColor(R.color.color_e5e5e5e));
            // A 0.5dp by 44dp vertical line between the two halves.
            linearLayout.addView(preDivide, new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 0.5f), DensityUtils.dpToPx(context, 44)));

            // With two entries exactly one of consultation or assistant exists, so only one branch
            // adds a view.
            if (consultItem != null) {
                linearLayout.addView(consultItem, params);
            } else if (cancelReserveItem != null) {
                linearLayout.addView(cancelReserveItem, params);
            }
            centerControlLayout.addView(linearLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (itemCount == 3) {
            prescriptionItem.findViewById(R.id.arrowIV).setVisibility(View.VISIBLE);
            centerControlLayout.addView(prescriptionItem);
            // The horizontal divider is 0.5dp high and inset 12dp on each side.
            int padding = DensityUtils.dpToPx(context, 12);
            int lineMinHeight = DensityUtils.dpToPx(context, 0.5f);
            View preDivide = new View(context);
            preDivide.setBackgroundColor(context.getResources().getColor(R.color.color_e5e5e5e));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lineMinHeight);
            params.leftMargin = padding;
            params.rightMargin = padding;
            centerControlLayout.addView(preDivide, params);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (consultItem != null) {
                linearLayout.addView(consultItem, params);
            }
            // The vertical divider is added only alongside the assistant control, so it always
            // sits between the two lower entries.
            if (cancelReserveItem != null) {
                View midDivide = new View(context);
                midDivide.setBackgroundColor(context.getResources().getColor(R.color.color_e5e5e5e));
                linearLayout.addView(midDivide, new LinearLayout.LayoutParams(lineMinHeight, DensityUtils.dpToPx(context, 44)));
                linearLayout.addView(cancelReserveItem, params);
            }


            centerControlLayout.addView(linearLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Passes the stored reminder, which may be null, to the listener before tracking the click.
     */
    @SensorsDataInstrumented
    private void onPrescriptionClick(View view) {
        if (listener != null) {
            listener.onPrescriptionClick(prescriptionRemind);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onConsultationClick(View view) {
        if (listener != null) {
            listener.onConsultationClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onDoctorAssistantClick(View view) {
        if (listener != null) {
            listener.onDoctorAssistantClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Lets the listener load each banner image into the view the carousel provides.
     */
    private void onBannerLoadPic(Object banner, CircularImageView homePic) {
        if (listener != null) {
            listener.loadBannerPic(banner, homePic);
        }
    }

    private void onBannerClick(AdsLooper.Banner banner) {
        if (listener != null) {
            listener.onBannerClick(banner);
        }
    }

    @SensorsDataInstrumented
    private void onSecondChildClick(View view) {
        if (listener != null) {
            listener.onSecondChildClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRefreshTokenClick(View view) {
        if (listener != null) {
            listener.onRefreshTokenClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Inflates a control with the application context and no parent, so its placement comes from
     * the container or the params it is added with. The click listener is attached to the whole
     * control.
     */
    private View createCenterControl(@DrawableRes int iconId, String title, String subTitle, View.OnClickListener listener) {
        View view = View.inflate(AppContextHolder.getContext(), R.layout.item_home_center_control, null);
        view.setOnClickListener(listener);
        ImageView iconIV = view.findViewById(R.id.centerIV);
        TextView titleTV = view.findViewById(com.ralvonia.x5.R.id.titleTV);
        TextView subTitleTV = view.findViewById(R.id.subTitleTV);

        iconIV.setImageResource(iconId);
        titleTV.setText(title);
        subTitleTV.setText(subTitle);

        return view;
    }

    /**
     * Sets the title to the configured assistant title (or the default) followed by an online or
     * offline suffix, replacing any subtitle-era title set at creation.
     */
    private void updateDoctorAssistantTitle(boolean online) {
        if (doctorAssistantTitle != null) {
            String titleStr = online ? "(在线)" : "(离线)";

            DoctorAssistantConstantConfig config = RemoteConstantFactory.getInstance().get(AppConfig.class).getMyAssistant();

            String titleTip = config != null ? config.getTitle() : "我的助手";
            doctorAssistantTitle.setText(titleTip + titleStr);
        }
    }

    /**
     * Same rule as the conversation badge: zero or below hides it, and above 99 shows "99+".
     */
    private void updateUnreadCount(int count) {
        if (doctorAssistantUnreadNum != null) {
            if (count <= 0) {
                doctorAssistantUnreadNum.setVisibility(View.GONE);
            } else {
                doctorAssistantUnreadNum.setVisibility(View.VISIBLE);
                String unreadNum = String.valueOf(count);
                if (count > 99) {
                    unreadNum = "99+";
                }
                doctorAssistantUnreadNum.setText(unreadNum);
            }
        }
    }

    /**
     * Stops auto-scrolling and drops the image-load listener; onItem sets the listener again on
     * the next bind.
     */
    public void releaseBanner() {
        if (adsBannerHead != null) {
            adsBannerHead.cancleAutoScroll();
            adsBannerHead.removeAdsLooperPicLoadListener();
        }
    }

    public ViewGroup getRootView() {
        return (ViewGroup) itemView;
    }

    /**
     * Uses none of its arguments; every bind only re-wires listeners and rebuilds the center
     * controls.
     */
    @Override
    public void onItem(List<HomeItem<Object>> list, int position,
                       HomeItem<Object> HomeItem) {
        adsBannerHead.setAdsLooperPicLoadListener(this::onBannerLoadPic);
        adsBannerHead.setOnGalleryClickListener(this::onBannerClick);

        secondChildLayout.setOnClickListener(this::onSecondChildClick);
        refreshTokenTV.setOnClickListener(this::onRefreshTokenClick);

        rebuildCenterControls();
    }

    /**
     * Banner setters are skipped when the layout has no banner.
     */
    public void setBannerDatas(List<AdsLooper.Banner> banners) {
        if (adsBannerHead != null) {
            adsBannerHead.setDatas(banners);
        }
    }

    public void setBannerVisible(boolean isShow) {
        if (adsBannerHead != null) {
            adsBannerHead.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnlineStatus(boolean online) {
        this.online = online;
        updateDoctorAssistantTitle(online);
    }

    public void setUnreadCount(int count) {
        unreadCount = count;
        updateUnreadCount(count);
    }

    /**
     * The reminder is stored even before the red point exists, and rebuildCenterControls applies
     * it later.
     */
    public void setPrescriptionRemind(PrescriptionRemind remind) {
        this.prescriptionRemind = remind;
        if (prescriptionRedPoint != null) {
            // The dot shows only when a reminder exists and reports a new item.
            prescriptionRedPoint.setVisibility(remind != null && remind.haveNewRemind() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A null or empty list hides the whole icon section. Otherwise a new adapter is created on
     * each call and replaces the previous one.
     */
    public void setServiceIcons(List<HomeIcon> iconArray, OnItemClickListener itemClickListener) {
        if (mHeaderSecondChild != null) {
            if (iconArray == null || iconArray.size() == 0) {
                mHeaderSecondChild.setVisibility(View.GONE);
            } else {
                mHeaderSecondChild.setVisibility(View.VISIBLE);
                MultiItemAdapter<HomeIcon> itemAdapter = new HomeIconAdapter(operationRV.getContext(), iconArray);
                itemAdapter.setOnItemClickListener(itemClickListener);
                operationRV.setAdapter(itemAdapter);
            }
        }
    }

    public void setFirstChildVisible(boolean visible) {
        topLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRefreshTokenVisible(boolean isShow) {
        if (refreshTokenLL != null) {
            refreshTokenLL.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setListener(HomeHeaderListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from the header to its owner; all run on user interaction or banner image loading.
     */
    public static interface HomeHeaderListener {

        void loadBannerPic(Object banner, CircularImageView homePic);//加载头部图片

        void onBannerClick(AdsLooper.Banner banner);//头部图片点击

        /**
         * Clicks on the second (service icon) section as a whole.
         */
        void onSecondChildClick();

        /**
         * Clicks on the refresh-token text.
         */
        void onRefreshTokenClick();

        void onConsultationClick();//查看患者咨询

        void onDoctorAssistantClick();//我的助手

        void onPrescriptionClick(PrescriptionRemind remind);//处方审核
    }

}
