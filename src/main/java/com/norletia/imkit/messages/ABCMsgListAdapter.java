/*
 * Backs a RecyclerView chat list whose rows sit in mItems with the newest message at index 0.
 * addToStart puts incoming messages at the top, addToEnd appends older pages at the bottom, and
 * both decide which messages show a time bar. View creation and binding go to per-view-type
 * IMessageProvider objects from FenleLioKit's view config; at each bind the adapter copies its
 * loaders, listeners, shared MediaPlayer, scroll flag and screen density into the provider.
 * setStyle must run before binding or audio routing, because it supplies the Context both read.
 * Messages are found by a linear id scan, and a selection mode, kept as per-row flags plus a
 * counter, reports its count to a SelectionListener.
 */
package com.norletia.imkit.messages;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.imkit.FenleLioKit;
import com.norletia.imkit.commons.ABCImageLoader;
import com.norletia.imkit.commons.ABCUserDataLoader;
import com.norletia.imkit.commons.ABCViewHolder;
import com.norletia.imkit.model.FENLELIOMessage;
import com.norletia.imkit.plug.provider.IMessageProvider;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.norletia.common.util.util.ALog;

/**
 * 消息列表控制器
 *
 * @param <MESSAGE> 消息类型
 */
public class ABCMsgListAdapter<MESSAGE extends FENLELIOMessage>
        extends RecyclerView.Adapter<ABCViewHolder>
        implements ABCScrollMoreListener.OnLoadMoreListener {

    /**
     * 消息界面中两条消息 显示时间的间隔时间 消息时间间隔大于该事件时显示时间条
     */
    protected int TIME_OFFSET = 60 * 5 * 1000;


    public static final long LATMSG_TIME_OFFSET = 0;

    /**
     * Display rows, newest first: index 0 is the top of the list, and each message is wrapped so
     * it can carry its own selection flag.
     */
    private List<Wrapper> mItems;
    private ABCImageLoader mImageLoader;
    private ABCUserDataLoader mUserDataLoader;
    private SelectionListener mSelectionListener;
    private OnMsgClickListener<MESSAGE> mMsgClickListener;
    private OnMsgLongClickListener<MESSAGE> mMsgLongClickListener;
    private OnMsgStatusViewClickListener<MESSAGE> mMsgStatusViewClickListener;
    private OnAvatarClickListener<MESSAGE> mAvatarClickListener;
    private LinearLayoutManager mLayoutManager;
    private ABCMessageListStyle mStyle;
    private String mSenderId;
    private boolean mIsSelectedMode;

    /**
     * Number of rows currently flagged selected; selection mode ends when it drops back to 0.
     */
    private int mSelectedItemCount;
    private Context mContext;
    private OnLoadMoreListener mListener;
    /**
     * Timestamp in milliseconds that addToStart compares against to decide on a time bar. It moves
     * forward only when a new message shows one, and addToEnd resets it to the newest row's
     * timestamp.
     */
    private long lastMsgTime = 0L;
    private long pageStartMsgTime;
    private boolean mScroll;
    /**
     * Cached display metrics, filled by setStyle or lazily on the first bind, used for the density
     * handed to providers.
     */
    private DisplayMetrics dm;
    private float widgetMultiple = 1.0f;
    /**
     * A single player created with the adapter and shared by every provider at bind time, so only
     * one voice clip plays at once through it.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    /**
     * mContext is not set here; call setStyle before the list binds rows or before
     * setAudioPlayByEarPhone, both of which read it.
     */
    public ABCMsgListAdapter(String senderId, ABCImageLoader imageLoader, ABCUserDataLoader loader, float mWidgetMultiple) {
        mSenderId = senderId;
        mImageLoader = imageLoader;
        mUserDataLoader = loader;
        mItems = new ArrayList<>();
        widgetMultiple = mWidgetMultiple;
    }

    /**
     * 滚动过程中是否绘制图片信息 和头像信息
     *
     * @param scrolling 是否正在滚动
     */

    public void setScrolling(boolean scrolling) {
        // The flag is copied into each provider in onBindViewHolder, so a change affects only rows
        // bound afterwards.
        mScroll = scrolling;
    }

    public boolean getScrolling() {
        return mScroll;
    }

    /**
     * State 0 routes sound to the loudspeaker in normal mode, state 1 only turns the speaker off
     * and leaves the mode as it is, and any other value sends sound to the earpiece in
     * communication mode.
     */
    public void setAudioPlayByEarPhone(int state) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (state == 0) {

            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);

        } else if (state == 1) {
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setSpeakerphoneOn(false); //关闭扬声器
            //把声音设定成Earpiece（听筒）出来，设定为正在通话中
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            // Sets the music stream to the volume it already has, so the level stays the same
            // while the flags show the volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
        }
    }

    /**
     * MediaPlayer.pause throws IllegalStateException when the player is not started or paused, for
     * example before any clip is prepared; that case is caught and only logged.
     */
    public void pauseVoice() {
        try {
            mMediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    public ABCViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is -1 for rows that do not hold an FENLELIOMessage.
        IMessageProvider provider = FenleLioKit.getInstance().getViewConfig().getMessageProvider(viewType);
        provider.context = parent.getContext();
        // A type config of 1 makes the holder lay out the row for that direction; any other value
        // gives the other layout.
        int messageDirection = FenleLioKit.getInstance().getViewConfig().getTypeConfig(viewType);
        ABCBaseMessageViewHolder holder = new ABCBaseMessageViewHolder<>(provider, parent, messageDirection == 1);
        // mStyle is whatever setStyle last stored, so the style comes from that call.
        provider.applyStyle(mStyle);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows that do not hold an FENLELIOMessage report -1.
        int kind = -1;
        // Null items are not FENLELIOMessage either, so a row added with a null message also
        // reports -1.
        Wrapper wrapper = mItems.get(position);
        if (wrapper.item instanceof FENLELIOMessage) {
            FENLELIOMessage msg = (FENLELIOMessage) wrapper.item;
            kind = FenleLioKit.getInstance().getViewConfig().getItemViewType(msg);
        }
        return kind;
    }

    @Override
    public void onBindViewHolder(ABCViewHolder holder, int position) {
        // The row is looked up by the holder's current adapter position, while onBind still
        // receives the position argument.
        Wrapper wrapper = mItems.get(holder.getAdapterPosition());
        if (wrapper.item instanceof FENLELIOMessage) {
            ABCBaseMessageViewHolder messageHolder = (ABCBaseMessageViewHolder) holder;
            IMessageProvider itemProvider = ((ABCBaseMessageViewHolder) holder).getProvider();
            // Each bind overwrites the provider's fields with this row's position and the
            // adapter's shared state, so a provider only reflects the row it was last bound to.
            itemProvider.position = messageHolder.getAdapterPosition();
            itemProvider.context = mContext;

            // Fallback for binds that happen before dm is cached; it relies on mContext being set.
            if (dm == null) {
                dm = mContext.getResources().
                        getDisplayMetrics();
            }
            itemProvider.density = dm.density;
            itemProvider.userDataLoader = mUserDataLoader;
            itemProvider.isSelected = wrapper.isSelected;
            itemProvider.imageLoader = mImageLoader;
            // The raw-type double casts widen the listeners from MESSAGE to FENLELIOMessage so
            // providers can take them.
            itemProvider.msgLongClickListener = (OnMsgLongClickListener<FENLELIOMessage>) (OnMsgLongClickListener) mMsgLongClickListener;
            itemProvider.msgClickListener = (OnMsgClickListener<FENLELIOMessage>) (OnMsgClickListener) mMsgClickListener;
            itemProvider.avatarClickListener = (OnAvatarClickListener<FENLELIOMessage>) (OnAvatarClickListener) mAvatarClickListener;
            itemProvider.msgStatusViewClickListener = (OnMsgStatusViewClickListener<FENLELIOMessage>) (OnMsgStatusViewClickListener) mMsgStatusViewClickListener;
            itemProvider.mediaPlayer = mMediaPlayer;
            itemProvider.scroll = mScroll;
            itemProvider.widgetMultiple = widgetMultiple;
            itemProvider.itemView = messageHolder.itemView;
        }
        // Rows that are not messages still reach onBind, with their raw item.
        holder.onBind(wrapper.item, position);
    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }


    /**
     * 追加一条消息
     *
     * @param item 消息
     */
    @SuppressWarnings("unchecked")
    public void addToStart(MESSAGE item, boolean scrollToNewMessage) {
        // A time bar shows only when the new message is more than TIME_OFFSET (300,000 ms) past
        // lastMsgTime. With lastMsgTime 1,000,000, a message at 1,200,000 shows none and a message
        // at 1,400,000 shows one and becomes the new lastMsgTime. A null item skips this check but
        // is still inserted.
        if (item != null && item.message != null && (item.message.getTimestamp() > lastMsgTime + TIME_OFFSET)) {
            item.setShowTime(true);
            lastMsgTime = item.message.getTimestamp();
        }
        Wrapper<MESSAGE> element = new Wrapper<>(item);
        mItems.add(0, element);
        notifyItemRangeInserted(0, 1);
        if (mLayoutManager != null) {
            if (scrollToNewMessage) {
                // Scrolling happens only when a layout manager was supplied through
                // setLayoutManager and the caller asked for it.
                mLayoutManager.scrollToPosition(0);
            }
        }
    }

    /**
     * Appends an older page at the bottom; items must be non-null and are expected newest first
     * like mItems, because time bars are set before insertion.
     */
    public void addToEnd(List<MESSAGE> items) {
        int size = mItems.size();

        messagesShowTime(items);
        for (int i = 0; i < items.size(); i++) {
            FENLELIOMessage mMessage = items.get(i);
            mItems.add(new Wrapper<>(mMessage));
        }

        // Only the appended range is announced, so rows already shown are not rebound.
        notifyItemRangeInserted(size, mItems.size() - size);
        // After the append, lastMsgTime follows the newest row at index 0, so the next addToStart
        // measures its gap from that message.
        if (mItems != null && mItems.size() > 0) {
            if (mItems.get(0).item != null && mItems.get(0).item instanceof FENLELIOMessage) {
                if (((FENLELIOMessage) mItems.get(0).item).getMessage() != null)
                    lastMsgTime = ((FENLELIOMessage) mItems.get(0).item).getMessage().getTimestamp();
            }
        }
    }


    /**
     * Walks the list from its last element to its first, which for a newest-first page is oldest
     * to newest, starting from 0. A message gets a time bar when it is at least TIME_OFFSET past
     * the last one that got a bar. Timestamps 1,000,000, 1,100,000 and 1,400,000 mark the first
     * (it is at least 300,000) and the third (at least 1,300,000) but not the second. Messages
     * that show no bar are left as they are.
     */
    protected void messagesShowTime(List<MESSAGE> items) {
        if (items != null) {
            long msgTime = 0;
            for (int i = items.size() - 1; i >= 0; i--) {
                FENLELIOMessage item = items.get(i);
                ABCMessage message = item.message;
                if (message != null) {
                    if (message.getTimestamp() >= msgTime + TIME_OFFSET) {
                        msgTime = message.getTimestamp();
                        item.setShowTime(true);
                    }
                }
            }
        }
    }

    public void removeItem(long msgId) {
        int position = getMessagePositionById(msgId);
        // -1 means no row has this id, and the call does nothing.
        if (position != -1) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeItem(MESSAGE message) {
        int position = getMessagePositionById(message.getMsgId());
        if (position != -1) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }


    /**
     * Returns the index of the first row holding a message with this id, or -1. Rows holding other
     * items are skipped, and id is unboxed, so a null id throws NullPointerException.
     */
    private int getMessagePositionById(Long id) {
        for (int i = 0; i < mItems.size(); i++) {
            Wrapper wrapper = mItems.get(i);
            if (wrapper.item instanceof FENLELIOMessage
                    && ((FENLELIOMessage) wrapper.item).getMsgId().longValue() == id.longValue()) {
                return i;
            }
        }

        return -1;
    }


    public List<MESSAGE> getMessageList() {
        // A new list is built on each call, in display order with the newest first, and skips rows
        // that do not hold an FENLELIOMessage.
        List<MESSAGE> messageList = new ArrayList<>();
        for (Wrapper item : mItems) {
            if (item.item instanceof FENLELIOMessage) {
                FENLELIOMessage messageItem = (FENLELIOMessage) item.item;
                messageList.add((MESSAGE) messageItem);
            }
        }

        return messageList;
    }


    public void updateMessage(MESSAGE message) {
        ALog.d("updateMessage", message.getMessage().getMessageId(), message.getMessage().getMessageContent());
        updateMessage(message.getMsgId(), message);
    }


    public void updateMessage(long id, MESSAGE element) {
        int position = getMessagePositionById(id);
        if (position < 0) {
            return;
        }
        // The replacement Wrapper starts unselected, whatever the old row's flag was.
        Wrapper<MESSAGE> fresh = new Wrapper<>(element);
        mItems.set(position, fresh);
        notifyItemChanged(position);
    }


    /**
     * Replaces the row in place when the id is found; otherwise the element goes through
     * addToStart, which also applies the time-bar check.
     */
    public void updateOrAddMessage(long id, MESSAGE element, boolean scrollToNewMessage) {
        int position = getMessagePositionById(id);
        if (position >= 0) {
            Wrapper<MESSAGE> fresh = new Wrapper<>(element);
            mItems.set(position, fresh);
            notifyItemChanged(position);
        } else {
            // ... and add a new item
            addToStart(element, scrollToNewMessage);
        }
    }

    public void delete(MESSAGE message) {
        deleteById(message.getMsgId());
    }

    public void deleteById(long id) {
        int position = getMessagePositionById(id);
        if (position >= 0) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }


    /**
     * Positions are looked up again for each message, because every removal shifts the rows below
     * it up by one.
     */
    public void delete(List<MESSAGE> messages) {
        for (MESSAGE msg : messages) {
            int position = getMessagePositionById(msg.getMsgId());
            if (position >= 0) {
                mItems.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public void deleteByIds(Long[] ids) {
        for (Long id : ids) {
            int position = getMessagePositionById(id);
            if (position >= 0) {
                mItems.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Only stores the listener; selection mode itself begins on a long click on a row.
     */
    public void enableSelectionMode(SelectionListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("SelectionListener must not be null.");
        }

        mSelectionListener = listener;
    }

    /**
     * Clearing the listener first means the final count of 0 from deselectAllItems is not
     * reported.
     */
    public void disableSelectionMode() {
        mSelectionListener = null;
        deselectAllItems();
    }

    public ArrayList<MESSAGE> getSelectedMessages() {
        ArrayList<MESSAGE> messages = new ArrayList<>();
        // Iterates in display order, so the result is newest first.
        for (Wrapper<MESSAGE> wrapper : mItems) {
            if (wrapper.item instanceof FENLELIOMessage && wrapper.isSelected) {
                messages.add(wrapper.item);
            }
        }
        return messages;
    }

    /**
     * After deleting, deselectAllItems resets the counter and mode and reports 0 to the listener.
     */
    public void deleteSelectedMessages() {
        delete(getSelectedMessages());
        deselectAllItems();
    }



    /**
     * Only rows that were flagged are redrawn; the counter and mode are then reset whatever they
     * were.
     */
    public void deselectAllItems() {
        for (int i = 0; i < mItems.size(); i++) {
            Wrapper<MESSAGE> message = mItems.get(i);
            if (message.isSelected) {
                message.isSelected = false;
                notifyItemChanged(i);
            }
        }
        mIsSelectedMode = false;
        mSelectedItemCount = 0;
        notifySelectionChanged();
    }

    private void notifySelectionChanged() {
        if (mSelectionListener != null) {
            mSelectionListener.onSelectionChanged(mSelectedItemCount);
        }
    }

    public void setOnMsgClickListener(OnMsgClickListener<MESSAGE> listener) {
        mMsgClickListener = listener;
    }

    /**
     * In selection mode a click toggles the row's flag, updates the counter and redraws that row
     * found by its message id; otherwise the click goes to the message click listener. The click
     * is passed to the analytics helper after either branch.
     */
    private View.OnClickListener getMsgClickListener(final Wrapper<MESSAGE> wrapper) {
        return new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (mSelectionListener != null && mIsSelectedMode) {
                    wrapper.isSelected = !wrapper.isSelected;
                    if (wrapper.isSelected) {
                        incrementSelectedItemsCount();
                    } else {
                        decrementSelectedItemsCount();
                    }
                    // The cast assumes this wrapper holds a message, as rows in selection mode do.
                    FENLELIOMessage message = (FENLELIOMessage) wrapper.item;
                    notifyItemChanged(getMessagePositionById(message.getMsgId()));
                } else {
                    notifyMessageClicked(wrapper.item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        };
    }

    private void incrementSelectedItemsCount() {
        mSelectedItemCount++;
        notifySelectionChanged();
    }

    private void decrementSelectedItemsCount() {
        // Selection mode stays on only while at least one row remains selected.
        mSelectedItemCount--;
        mIsSelectedMode = mSelectedItemCount > 0;
        notifySelectionChanged();
    }

    private void notifyMessageClicked(MESSAGE message) {
        if (mMsgClickListener != null) {
            mMsgClickListener.onMessageClick(message);
        }
    }

    public void setMsgLongClickListener(OnMsgLongClickListener<MESSAGE> listener) {
        mMsgLongClickListener = listener;
    }

    /**
     * Without a SelectionListener the long click goes to the long-click listener. With one, it
     * switches selection mode on and replays a click, so the click handler selects the row.
     * Returning true consumes the event in both cases.
     */
    private View.OnLongClickListener getMessageLongClickListener(final Wrapper<MESSAGE> wrapper) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mSelectionListener == null) {
                    notifyMessageLongClicked(wrapper.item);
                } else {
                    mIsSelectedMode = true;
                    v.callOnClick();
                }

                return true;
            }
        };
    }

    private void notifyMessageLongClicked(MESSAGE message) {
        if (mMsgLongClickListener != null) {
            mMsgLongClickListener.onMessageLongClick(message);
        }
    }

    public void setOnAvatarClickListener(OnAvatarClickListener<MESSAGE> avatarClickListener) {
        mAvatarClickListener = avatarClickListener;
    }


    /**
     * Needed for addToStart to scroll; with null, new messages are inserted without scrolling.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /**
     * Stores the Context used for binding and audio routing and caches its display metrics right
     * away.
     */
    public void setStyle(Context context, ABCMessageListStyle style) {
        mContext = context;
        mStyle = style;
        dm = mContext.getResources().
                getDisplayMetrics();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    /**
     * Forwards the scroll listener's load-more callback to the listener set here, if any.
     */
    @Override
    public void onLoadMore(int page, int totalCount) {
        if (mListener != null) {
            mListener.onLoadMore(page, totalCount);
        }
    }

    public void setMsgStatusViewClickListener(OnMsgStatusViewClickListener<MESSAGE> listener) {
        mMsgStatusViewClickListener = listener;
    }


    @Override
    public void onViewDetachedFromWindow(ABCViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Drops the entry kept for this holder's adapter position in the shared
        // ABCViewHolderController.
        ABCViewHolderController.getInstance().remove(holder.getAdapterPosition());
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Releases the shared ABCViewHolderController once the adapter leaves its RecyclerView.
        ABCViewHolderController.getInstance().release();
    }

    /**
     * An interface to be invoked when this {@link ABCMsgListAdapter} has been scrolled to the end
     * of its items.
     */
    @Deprecated
    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    /**
     * 用户自定义 长按整条消息 监听器
     *
     * @param <MESSAGE> 消息类型
     */

    public interface OnMsgLongClickListener<MESSAGE extends FENLELIOMessage> {
        /**
         * Called when message is long clicked.
         *
         * @param message Clicked message.
         */
        void onMessageLongClick(MESSAGE message);
    }


    /**
     * 点击消息监听器
     *
     * @param <MESSAGE> 消息类型
     */
    public interface OnMsgClickListener<MESSAGE extends FENLELIOMessage> {
        /**
         * Called when message is clicked.
         *
         * @param message Clicked message.
         */
        void onMessageClick(MESSAGE message);
    }

    /**
     * 消息状态点击监听回调接口
     * @param <MESSAGE> 消息类型
     */
    public interface OnMsgStatusViewClickListener<MESSAGE extends FENLELIOMessage> {
        /**
         * Called when message status field is clicked.
         *
         * @param message Message which statusView is clicked.
         */
        void onStatusViewClick(MESSAGE message);
    }

    public interface OnAvatarClickListener<MESSAGE extends FENLELIOMessage> {
        /**
         * Called when avatar has been clicked.
         *
         * @param message The message of clicked avatar.
         */
        void onAvatarClick(MESSAGE message);
    }

    public interface SelectionListener {
        /**
         * Called when selection mode has been changed.
         *
         * @param selectionCount Currently selected items count.
         */
        void onSelectionChanged(int selectionCount);
    }

    /**
     * Inner class pairing one list item with its selection flag; isSelected starts false and the
     * outer adapter reads the private item directly.
     */
    private class Wrapper<DATA> {

        private DATA item;
        boolean isSelected;

        Wrapper(DATA item) {
            this.item = item;
        }

    }
}
