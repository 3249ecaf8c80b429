/*
 * Base class for objects that create and fill the view for one message type in a message list,
 * plus helpers that scale text and image sizes by widgetMultiple. A subclass builds its view in
 * newView, takes style settings in applyStyle and fills the view in bindView. The public fields
 * (item view, context, listeners, loaders, position) are assigned from outside and read by
 * subclasses. A Boolean tag on itemView records that scaling was applied, so isNeedScale can
 * report whether it is still needed.
 */
package com.norletia.imkit.plug.provider;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DimenRes;

import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.imkit.R;
import com.norletia.imkit.commons.ABCImageLoader;
import com.norletia.imkit.commons.ABCUserDataLoader;
import com.norletia.imkit.messages.ABCMessageListStyle;
import com.norletia.imkit.messages.ABCMsgListAdapter;
import com.norletia.imkit.model.FENLELIOMessage;

/**
 * 处理界面样式和属性的操作，和SDK基础行为无关
 */
public abstract class IMessageProvider<CONTENT extends ABCMessageContent> {

    public MediaPlayer mediaPlayer;
    public View itemView;
    public Context context;
    public int position;
    public boolean isSelected;
    public ABCMsgListAdapter.OnMsgStatusViewClickListener<FENLELIOMessage> msgStatusViewClickListener;
    public ABCMsgListAdapter.OnMsgClickListener<FENLELIOMessage> msgClickListener;
    public ABCMsgListAdapter.OnMsgLongClickListener<FENLELIOMessage> msgLongClickListener;
    public ABCMsgListAdapter.OnAvatarClickListener<FENLELIOMessage> avatarClickListener;


    public boolean scroll;
    public ABCUserDataLoader userDataLoader;
    public ABCImageLoader imageLoader;
    /**
     * Scale factor for text and image sizes; at 1.0 the scaling helpers leave sizes unchanged.
     */
    public float widgetMultiple = 1.0f;
    public float density;


    public ABCImageLoader getImageLoader() {
        return imageLoader;
    }

    public Context getContext() {
        return context;
    }

    public abstract void applyStyle(ABCMessageListStyle style);

    public abstract View newView(ViewGroup parent, boolean isSend);

    public abstract void bindView(int position, CONTENT msg, FENLELIOMessage uiMessage);

    /**
     * Pulls the content out of the wrapped message and casts it to CONTENT without a check, so a
     * provider must only be given messages whose content is of its own type.
     */
    public final void bindView(int position, FENLELIOMessage uiMessage) {
        bindView(position, (CONTENT) uiMessage.getMessage().getMessageContent(), uiMessage);
    }

    public float getDimension(@DimenRes int resource) {
        return context.getResources().getDimension(resource);
    }

    public boolean isSelected() {
        return isSelected;
    }

    protected void multipleTextView(TextView view) {
        if (view == null)
            return;

        // Multiplies the current pixel size, so repeated calls compound: with widgetMultiple 1.5,
        // 20px becomes 30px and a second call gives 45px. Checking isNeedScale first avoids
        // repeats.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() * widgetMultiple);
    }

    protected void multipleImageView(ImageView view) {

        if (view == null)
            return;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Measures with UNSPECIFIED on both axes so the size reflects the view's own content
        // rather than its parent, then writes the scaled size into the existing layout params; a
        // 40x40 measurement with factor 1.5 becomes 60x60.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        // 获取imageview的宽
        int width = view.getMeasuredWidth();
        // 获取imageview的高
        int height = view.getMeasuredHeight();
        layoutParams.height = (int) (height * widgetMultiple);
        layoutParams.width = (int) (width * widgetMultiple);
    }

    protected void multipleImageViewWidthAndHeight_DP(ImageView view, float width, float height) {
        // Passes the values straight on, so width and height are treated exactly as in the pixel
        // variant.
        multipleImageViewWidthAndHeight_PX(view, width, height);
    }

    protected void multipleImageViewWidthAndHeight_PX(ImageView view, float width, float height) {
        if (view == null)
            return;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // The cast truncates toward zero: 33 x 1.5 = 49.5 gives 49.
        layoutParams.height = (int) (height * widgetMultiple);
        layoutParams.width = (int) (width * widgetMultiple);
    }

    protected boolean isNeedScale() {
        if (itemView != null) {
            // The tag holds true once setWidgetMultipleTag has run; any text other than "true"
            // parses as false, so the view still counts as needing scaling.
            Object tag = itemView.getTag(R.id.im_widget_multiple_key);
            if (tag != null) {
                try {
                    Boolean result = Boolean.parseBoolean(tag.toString());
                    return !result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // With no item view or no tag, scaling is taken as not yet done.
        return true;
    }

    protected void setWidgetMultipleTag() {
        if (itemView != null) {
            // Stores a Boolean under the key read by isNeedScale; it stays on itemView until
            // replaced, so later checks report the view as already scaled.
            itemView.setTag(R.id.im_widget_multiple_key, true);
        }
    }
}
