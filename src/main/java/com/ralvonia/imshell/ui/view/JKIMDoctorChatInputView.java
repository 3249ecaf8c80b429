/*
 * Extends the shared chat input with doctor actions. The constructor fills the "more" panel with
 * ten entries and rewires the emoji, more and text-field clicks, so each still changes the panels
 * locally and then reports to the DoctorOperationListener given through
 * setDoctorOperationListener. Three of the entries are kept so the screen can show or hide them
 * later. The send methods turn prescription, record, scale and check-list data into message cards,
 * give each a push title and a bracketed push body, and pass it to the inherited send.
 */
package com.ralvonia.imshell.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralvonia.imkit.custommessage.usermessage.ElectronicMedicalRecordMessage;
import com.ralvonia.imshell.extmsg.model.JKIMCheckListMessage;
import com.ralvonia.imshell.extmsg.model.JKIMElectronicMedicalRecordMessage;
import com.ralvonia.imshell.extmsg.model.JKIMPrescriptionCnMessage;
import com.ralvonia.imshell.extmsg.model.JKIMPrescriptionMessage;
import com.ralvonia.imshell.extmsg.model.JKIMPrescriptionSmiMessage;
import com.ralvonia.imshell.extmsg.model.JKIMScaleNewMessage;

import sdk.shared.imshell.listener.DoctorOperationListener;
import sdk.shared.imshell.ui.chat.ChatLayouts;

/**
 * The doctor's chat input: the chat input plus the doctor's "more" panel (calls, prescription,
 * scale, check list, photo, quick reply, teaching material, ask coupon, medical record), whose
 * entries go to the screen's DoctorOperationListener, and the cards a doctor sends.
 */
public class JKIMDoctorChatInputView extends JKIMChatInputView implements ChatLayouts.DoctorChatLayout {

    /**
     * This may be set after construction or never, so every entry and click handler reads it and
     * checks it for null at click time.
     */
    private DoctorOperationListener doctorOperationListener;
    /**
     * Kept from addMoreEntry so that showChatScaleIV can show or hide this entry.
     */
    private TextView scaleEntry;
    /**
     * Kept so that setAudioVoiceShowState can show or hide the audio call entry.
     */
    private TextView audioCallEntry;
    /**
     * Kept so that setCheckListShowState can show or hide the check-list entry.
     */
    private TextView checkListEntry;

    public JKIMDoctorChatInputView(Context context) {
        this(context, null);
    }

    public JKIMDoctorChatInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JKIMDoctorChatInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Entries are added in this order. Each handler only forwards to the listener, so a tap
        // made before a listener is set does nothing.
        addMoreEntry("拍照", v -> {
            if (doctorOperationListener != null) {
                doctorOperationListener.onTakePhotoClick();
            }
        });
        audioCallEntry = addMoreEntry("语音通话", v -> {
            if (doctorOperationListener != null) {
                doctorOperationListener.onAudioCallClick();
            }
        });
        addMoreEntry("视频", v -> {
            if (doctorOperationListener != null) {
                doctorOperationListener.onVideoClick();
            }
        });
        addMoreEntry("开处方", v -> {
            if (doctorOperationListener != null) {
                doctorOperationListener.onPrescribeClick();
            }
        });
        scaleEntry = addMoreEntry("量表", v -> {
            if (doctorOperationListener != null) {
                doctorOperationListener.onScaleClick();
            }
        });
        checkListEntry = addMoreEntry("检查单", v -> {
            if (doctorOperationListener != null) {
                doctorOperationListener.onCheckListClick();
            }
        });
        addMoreEntry("病历", v -> {
            if (doctorOperationListener != null) {
                doctorOperationListener.onMedicalRecordClick();
            }
        });
        addMoreEntry("快捷回复", v -> {
            if (doctorOperationListener != null) {
                doctorOperationListener.onQuickReplyClick();
            }
        });
        addMoreEntry("宣教", v -> {
            if (doctorOperationListener != null) {
                doctorOperationListener.onTeachingMaterialClick();
            }
        });
        addMoreEntry("问诊券", v -> {
            if (doctorOperationListener != null) {
                doctorOperationListener.onSendAskCouponClick();
            }
        });
        // Toggles the emoji panel from its current visibility before reporting, so the panel
        // changes even when no listener is set.
        emojiButton.setOnClickListener(v -> {
            showEmojiView(emojiPanel.getVisibility() != VISIBLE);
            if (doctorOperationListener != null) {
                doctorOperationListener.onEmojiClick();
            }
        });
        moreButton.setOnClickListener(v -> {
            // fold is read before the toggle, so it is true when this click closes an open panel.
            // For example, a visible panel gives fold true, then showMoreFunction(false), then
            // onMoreFunctionClick(true).
            boolean fold = morePanel.getVisibility() == VISIBLE;
            showMoreFunction(!fold);
            if (doctorOperationListener != null) {
                doctorOperationListener.onMoreFunctionClick(fold);
            }
        });
        // Closes both panels before reporting the tap on the text field.
        inputEditText.setOnClickListener(v -> {
            showEmojiView(false);
            showMoreFunction(false);
            if (doctorOperationListener != null) {
                doctorOperationListener.onInputClick();
            }
        });
        // Only the keyboard opening is reported, as a request to scroll the chat; the keyboard
        // closing is ignored.
        addOnResizeListener(new OnResizeListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                if (doctorOperationListener != null) {
                    doctorOperationListener.onScrollChat();
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
            }
        });
    }

    @Override
    public void setDoctorOperationListener(DoctorOperationListener listener) {
        this.doctorOperationListener = listener;
    }

    @Override
    public void showChatScaleIV(boolean show) {
        // Uses GONE rather than INVISIBLE, so a hidden entry also gives up its place in the panel;
        // the two methods below follow the same rule.
        scaleEntry.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAudioVoiceShowState(boolean show) {
        audioCallEntry.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCheckListShowState(boolean show) {
        checkListEntry.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** An insurance prescription (given its bizSubCode) goes as the insurance card, with its bizSubCode and rxStatus. */
    @Override
    public void sendPrescription(String diagnosis, String patientName, String prescriptionId, String bizSubCode, String rxStatus) {
        // Any non-null bizSubCode, even an empty one, picks the insurance card; only null picks
        // the plain card.
        if (bizSubCode != null) {
            JKIMPrescriptionSmiMessage smi = new JKIMPrescriptionSmiMessage();
            smi.diagnose = diagnosis;
            smi.name = patientName;
            smi.preId = prescriptionId;
            smi.bizSubCode = bizSubCode;
            smi.rxStatus = rxStatus;
            smi.setPushData(pushTitle(), "[处方笺]");
            send(smi);
            // Returns here so the plain prescription card is not sent as well.
            return;
        }
        JKIMPrescriptionMessage content = new JKIMPrescriptionMessage();
        content.diagnose = diagnosis;
        content.name = patientName;
        content.preId = prescriptionId;
        content.setPushData(pushTitle(), "[处方]");
        send(content);
    }

    @Override
    public void sendMedicalRecord(String askId, String patientName, String diagnosis) {
        JKIMElectronicMedicalRecordMessage content = new JKIMElectronicMedicalRecordMessage();
        // The kit's record message is built only to work out the card fields and the push title
        // and body, which are then copied onto this shell's own record message type before
        // sending.
        ElectronicMedicalRecordMessage card = ElectronicMedicalRecordMessage.obtain(askId, patientName, diagnosis, pushTitle());
        content.askId = card.askId;
        content.name = card.name;
        content.content = card.content;
        content.setPushData(card.getPushTitle(), card.getPushBody());
        send(content);
    }

    /** rxStatus has no field on the prescription card and is not sent. */
    @Override
    public void sendPrescriptionCn(String diagnosis, String patientName, String prescriptionId, String rxStatus) {
        // Carries the same fields and push body as the plain prescription card, but as a different
        // message type.
        JKIMPrescriptionCnMessage content = new JKIMPrescriptionCnMessage();
        content.diagnose = diagnosis;
        content.name = patientName;
        content.preId = prescriptionId;
        content.setPushData(pushTitle(), "[处方]");
        send(content);
    }

    /** The scale card carries the scale and answer ids; name and remark go in its push text (the code has no place). */
    @Override
    public void sendScaleModel(String scaleName, String scaleCode, String remark, String scaleAnswerId, String scaleId) {
        JKIMScaleNewMessage content = new JKIMScaleNewMessage();
        content.setScaleId(scaleId);
        content.setScaleAnswerId(scaleAnswerId);
        // A missing name or remark becomes empty. For example, name "A" with remark "r" gives
        // "[量表]A r", and with a null remark it gives "[量表]A".
        content.setPushData(pushTitle(), "[量表]" + (scaleName == null ? "" : scaleName) + (remark == null ? "" : " " + remark));
        send(content);
    }

    /** The check-list card carries its code; the items go in its push text. */
    @Override
    public void sendCheckList(String checkCode, String patientName, String items) {
        JKIMCheckListMessage content = new JKIMCheckListMessage();
        content.setCheckCode(checkCode);
        // A null items string leaves the push body as the bare tag.
        content.setPushData(pushTitle(), "[检查单]" + (items == null ? "" : items));
        send(content);
    }
}
