/*
 * Drives the home screen list. Each HomeItem carries a type: 0 is the header with banner and
 * icons, 1 a conversation, 2 the no-data row and 3 the no-permission row. datas holds the
 * conversations and items holds the rendered rows. The three-argument constructor and setDatas
 * keep a header at position 0, while the two-argument constructor with setOnlyOneTypeDatas lists
 * conversations only. The holder created for type 0 is stored in headerVH, and the banner, icon
 * and visibility methods forward to it. Those methods only take effect after the header row has
 * been created.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.adapter.vh.HomeConversationVH;
import cn.ralvonia.hospital.adapter.vh.HomeHeaderVH;
import cn.ralvonia.hospital.adapter.vh.HomeNoDataVH;
import cn.ralvonia.hospital.adapter.vh.HomeNoPermissionVH;
import cn.ralvonia.hospital.model.AdsEntityModel;
import cn.ralvonia.hospital.model.HomeIcon;
import cn.ralvonia.hospital.model.HomeItem;

import com.ralvonia.imshell.bean.JKIMUIConversation;
import com.ralvonia.ui.widget.banner.AdsLooper;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemLongClickListener;

import app.medical.adapter.callback.ItemCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The constructors keep the caller's list itself, so setDatas and setOnlyOneTypeDatas clear
     * and refill that same list object.
     */
    private List<JKIMUIConversation> datas;
    /**
     * Rows shown by the RecyclerView. getItemViewType reads each row's type from here.
     */
    private List<HomeItem> items;
    private HomeNoPermissionVH.OnActionListener outhListener;
    private HomeHeaderVH headerVH;            // 与banner绑定
    private HomeNoDataVH.OnActionListener invateListener;
    private OnItemClickListener itemClickListener;

    private OnItemLongClickListener itemLongClickListener;
    /**
     * True only for the two-argument constructor. In that mode there is no header row.
     */
    private boolean onlyOneType;  //是否只有一种内容类型
    /**
     * Passed to the header holder on every bind; it is null in conversation-only mode.
     */
    private HomeHeaderVH.HomeHeaderListener headerListener;

    public void setDatas(List<JKIMUIConversation> datas) {
        // Copying first matters when the caller passes the same list this adapter holds, for
        // example the one returned by getDatas. Without the copy, clear() on the next line would
        // empty the incoming data before addAll.
        if (datas != null) datas = new ArrayList<>(datas);
        this.datas.clear();
        if (datas != null && datas.size() > 0)
            this.datas.addAll(datas);
        // Reuses an existing header row at position 0 so banner data already in its model
        // survives. Otherwise a new header with an empty ads model is inserted.
        if (items == null || items.size() <= 0 || items.get(0).type != 0) {
            items.clear();
            items.add(0, new HomeItem(new AdsEntityModel(new ArrayList<>()), 0));
        } else {
            HomeItem homeItem = items.get(0);
            items.clear();
            items.add(homeItem);
        }
        for (JKIMUIConversation item : this.datas) {
            items.add(new HomeItem(item, 1));
        }
        // Certification status 1 always appends the no-permission row. Otherwise a no-data row is
        // appended only for a null or empty argument. Example: status 1 with 3 conversations gives
        // 5 rows; another status with none gives 2.
        if (Session.getSession().getCertificationStatus() == 1) {
            items.add(new HomeItem(new Object(), 3));
        } else if (datas == null || datas.size() == 0) {
            items.add(new HomeItem(new Object(), 2));
        }

        notifyDataSetChanged();
    }

    /**
     * Builds only conversation rows with no header or placeholder row, so it suits the
     * two-argument constructor.
     */
    public void setOnlyOneTypeDatas(List<JKIMUIConversation> datas) {
        if (datas != null) datas = new ArrayList<>(datas);
        this.datas.clear();
        this.items.clear();
        if (datas != null)
            this.datas.addAll(datas);
        for (JKIMUIConversation item : this.datas) {
            items.add(new HomeItem(item, 1));
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes to it affect the adapter without a notify.
     */
    public List<JKIMUIConversation> getDatas() {
        return datas;
    }

    public List<HomeItem> getItems() {
        return this.items;
    }

    public void setAdsLooperData(List<AdsLooper.AdsEntity> list) {
        if (headerVH != null) {
            // The banner receives a copy, so later changes to the caller's list do not reach it.
            headerVH.setBannerDatas(list == null ? null : new ArrayList<>(list));
        }
    }

    /**
     * The flag is inverted: true hides the view. headerVH is not null-checked here, so the header
     * row must already exist.
     */
    public void setRefreshViewVisible(boolean isGone) {
        headerVH.setRefreshTokenVisible(!isGone);
    }

    public void setOperationData(List<HomeIcon> homeIcons, OnItemClickListener listener) {
        if (headerVH != null) {
            headerVH.setServiceIcons(homeIcons, listener);
        }
    }

    public ViewGroup getHeaderView() {
        return headerVH != null ? headerVH.getRootView() : null;
    }

    /**
     * The flag is inverted: true hides the banner.
     */
    public void setAdsLooperVis(boolean isDismiss) {
        if (headerVH != null) {
            headerVH.setBannerVisible(!isDismiss);
        }

    }

    public void clearAdsLooperListener() {
        if (headerVH != null) {
            headerVH.releaseBanner();
        }
    }

    /**
     * Conversation-only mode: items starts empty and no header row is ever added by this
     * constructor.
     */
    public HomeAdapter(Context context, List<JKIMUIConversation> datas) {
        this.context = context;
        items = new ArrayList<>();
        if (datas == null)
            this.datas = new ArrayList<>();
        else
            this.datas = datas;
        onlyOneType = true;
    }

    public HomeAdapter(Context context, List<JKIMUIConversation> datas, HomeHeaderVH.HomeHeaderListener listener) {
        this.context = context;
        items = new ArrayList<>();
        if (datas == null)
            this.datas = new ArrayList<>();
        else
            this.datas = datas;
        // The header row exists from the start, so the header holder is created on the first
        // layout pass even before setDatas.
        items.add(0, new HomeItem(new AdsEntityModel(new ArrayList<>()), 0));
        headerListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // Each new header holder replaces headerVH, so the forwarding methods target the
                // most recently created one.
                headerVH = new HomeHeaderVH(parent);
                return headerVH;
            case 2:
                return new HomeNoDataVH(parent);
            case 3:
                return new HomeNoPermissionVH(parent);
            default:
                return new HomeConversationVH(parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only holders implementing ItemCallback get bound: a conversation row is given its
        // conversation, the other rows their HomeItem. The listener setup below happens after onItem.
        if (holder instanceof ItemCallback) {
            ((ItemCallback) holder).onItem(items, position, holder instanceof HomeConversationVH ? items.get(position).item : items.get(position));
            // The no-data and no-permission rows are pushed down by the header's measured height.
            // This reads headerVH without a check, so those rows need the header mode.
            if (holder instanceof HomeConversationVH) {
                ((HomeConversationVH) holder).setItemClickListener(itemClickListener);
                ((HomeConversationVH) holder).setItemLongClickListener(itemLongClickListener);
            } else if (holder instanceof HomeHeaderVH) {
                ((HomeHeaderVH) holder).setListener(headerListener);
            } else if (holder instanceof HomeNoDataVH) {
                ((HomeNoDataVH) holder).setListener(invateListener);
                ((HomeNoDataVH) holder).setTopOffset(headerVH.getRootView().getHeight());
            } else if (holder instanceof HomeNoPermissionVH) {
                ((HomeNoPermissionVH) holder).setListener(outhListener);
                ((HomeNoPermissionVH) holder).setTopOffset(headerVH.getRootView().getHeight());
            }

        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * These three getters read headerVH fields directly and require that the header holder has
     * been created.
     */
    public View getHeaderFirstChild() {
        return headerVH.mHeaderFirstChild;
    }

    public View getHeaderSecondChild() {
        return headerVH.mHeaderSecondChild;
    }

    public AdsLooper getAdsBanner() {
        return headerVH.adsBannerHead;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void setInvateListener(HomeNoDataVH.OnActionListener listener) {
        invateListener = listener;
    }

    public void setOuthListener(HomeNoPermissionVH.OnActionListener listener) {
        this.outhListener = listener;
    }

}
