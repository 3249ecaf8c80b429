/*
 * Holds the visual settings for the message list. createDefault sizes them for the current screen.
 * Pixel sizes are computed from display density, and the event text size from scaledDensity so it
 * follows the user's font scale. Only the voice drawable and animation fields have setters, and
 * everything else is fixed once createDefault returns.
 */
package com.norletia.imkit.messages;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * 消息列表的样式: 头像大小、气泡、语音图标与动画、时间/事件条文字等
 */
public class ABCMessageListStyle {

    /**
     * Screen width in pixels, captured once when the style is created. It does not follow later
     * rotations.
     */
    private int windowWidth;
    private int avatarWidth;
    private int avatarHeight;
    /**
     * Unlike the pixel fields it holds 0.7, a value not derived from density.
     */
    private float bubbleMaxWidth;
    private int eventPadding;
    /**
     * Gray unless changed. createDefault does not set it.
     */
    private int eventTextColor = Color.GRAY;
    private int eventTextSize;
    private float lineSpacingExtra;
    /**
     * Starts at 1.0, and lineSpacingExtra at 0, so text keeps its normal spacing unless changed.
     */
    private float lineSpacingMultiplier = 1.0f;
    /**
     * Drawable resource ids. They stay 0 until the matching setter is called, and so do the voice
     * animation ids.
     */
    private int sendVoiceDrawable;
    private int receiveVoiceDrawable;
    private int playSendVoiceAnim;
    private int playReceiveVoiceAnim;
    private Drawable sendBubbleDrawable;
    private Drawable receiveBubbleDrawable;
    private Drawable sendPhotoMsgBg;
    private Drawable receivePhotoMsgBg;
    /**
     * Neither sending drawable is set by createDefault, and there are no setters, so both stay
     * null.
     */
    private Drawable sendingProgressDrawable;
    private Drawable sendingIndeterminateDrawable;
    /**
     * Ints with no setter. createDefault leaves them at 0.
     */
    private int showSenderDisplayName;
    private int showReceiverDisplayName;

    /**
     * Default sizes in pixels for the screen of the given context.
     */
    public static ABCMessageListStyle createDefault(Context context) {
        ABCMessageListStyle style = new ABCMessageListStyle();
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.density;
        style.windowWidth = metrics.widthPixels;
        // At density 2.0 this gives 80 by 80 pixels. The cast truncates, so at density 1.5 it
        // gives 60.
        style.avatarWidth = (int) (40 * density);
        style.avatarHeight = (int) (40 * density);
        style.bubbleMaxWidth = 0.7f;
        style.eventPadding = (int) (4 * density);
        // Scaled density includes the font-size setting, so at scaledDensity 3.0 the size is 36
        // pixels.
        style.eventTextSize = (int) (12 * metrics.scaledDensity);
        // A fixed opaque fill for sent bubbles, while received bubbles are white.
        style.sendBubbleDrawable = new ColorDrawable(Color.parseColor("#FFD8F2FF"));
        style.receiveBubbleDrawable = new ColorDrawable(Color.WHITE);
        // Photo messages get a transparent background in both directions, so the image shows with
        // no bubble fill.
        style.sendPhotoMsgBg = new ColorDrawable(Color.TRANSPARENT);
        style.receivePhotoMsgBg = new ColorDrawable(Color.TRANSPARENT);
        return style;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public int getAvatarWidth() {
        return avatarWidth;
    }

    public int getAvatarHeight() {
        return avatarHeight;
    }

    public float getBubbleMaxWidth() {
        return bubbleMaxWidth;
    }

    public int getEventPadding() {
        return eventPadding;
    }

    public int getEventTextColor() {
        return eventTextColor;
    }

    public int getEventTextSize() {
        return eventTextSize;
    }

    public float getLineSpacingExtra() {
        return lineSpacingExtra;
    }

    public float getLineSpacingMultiplier() {
        return lineSpacingMultiplier;
    }

    public int getSendVoiceDrawable() {
        return sendVoiceDrawable;
    }

    public void setSendVoiceDrawable(int sendVoiceDrawable) {
        this.sendVoiceDrawable = sendVoiceDrawable;
    }

    public int getReceiveVoiceDrawable() {
        return receiveVoiceDrawable;
    }

    public void setReceiveVoiceDrawable(int receiveVoiceDrawable) {
        this.receiveVoiceDrawable = receiveVoiceDrawable;
    }

    public int getPlaySendVoiceAnim() {
        return playSendVoiceAnim;
    }

    public void setPlaySendVoiceAnim(int playSendVoiceAnim) {
        this.playSendVoiceAnim = playSendVoiceAnim;
    }

    public int getPlayReceiveVoiceAnim() {
        return playReceiveVoiceAnim;
    }

    public void setPlayReceiveVoiceAnim(int playReceiveVoiceAnim) {
        this.playReceiveVoiceAnim = playReceiveVoiceAnim;
    }

    public Drawable getSendBubbleDrawable() {
        return sendBubbleDrawable;
    }

    public Drawable getReceiveBubbleDrawable() {
        return receiveBubbleDrawable;
    }

    public Drawable getSendPhotoMsgBg() {
        return sendPhotoMsgBg;
    }

    public Drawable getReceivePhotoMsgBg() {
        return receivePhotoMsgBg;
    }

    public Drawable getSendingProgressDrawable() {
        return sendingProgressDrawable;
    }

    public Drawable getSendingIndeterminateDrawable() {
        return sendingIndeterminateDrawable;
    }

    public int getShowSenderDisplayName() {
        return showSenderDisplayName;
    }

    public int getShowReceiverDisplayName() {
        return showReceiverDisplayName;
    }
}
