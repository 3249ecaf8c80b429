package sdk.shared.imshell.listener;

/**
 * Hears the buttons of the doctor's chat input: the input field and its keyboard, emoji, voice
 * and speech buttons, and the entries of the "more" panel.
 */
public interface DoctorOperationListener {
    /** The "more" button; fold is true when the panel is to close. */
    void onMoreFunctionClick(boolean fold);

    void onKeyboardClick();

    void onSpeechInputClick();

    void onEmojiClick();

    void onVoiceClick();

    void onInputClick();

    void onMedicalRecordClick();

    /** The input area changed height, so the message list should scroll to the latest message. */
    void onScrollChat();

    void onAudioCallClick();

    void onVideoClick();

    void onSendAskCouponClick();

    void onQuickReplyClick();

    void onTeachingMaterialClick();

    void onPrescribeClick();

    void onScaleClick();

    void onCheckListClick();

    void onTakePhotoClick();
}
