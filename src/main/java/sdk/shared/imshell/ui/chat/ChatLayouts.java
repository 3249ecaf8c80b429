package sdk.shared.imshell.ui.chat;

import android.widget.EditText;

import sdk.shared.imshell.listener.AudioCallCheckListener;
import sdk.shared.imshell.listener.DoctorOperationListener;

/**
 * What a chat screen asks of its input area. Every chat input view offers ChatLayout; the doctor's
 * input view offers DoctorChatLayout, with the "more" panel's entries and the cards a doctor sends.
 */
public final class ChatLayouts {

    private ChatLayouts() {
    }

    public interface ChatLayout {
        EditText getInputEditView();

        /** Leaves voice-recording mode for the text field, if it is in it. */
        void checkToSwitchEditText();

        /**
         * True when a video call is going on; the input then tells the user and the caller stops
         * what it was about to do.
         */
        boolean checkVideoCall();

        void setOnCheckAudioCallListener(AudioCallCheckListener listener);

        void showEmojiView(boolean show);

        void showSoftKeyBoard(boolean show);
    }

    public interface DoctorChatLayout extends ChatLayout {
        void setDoctorOperationListener(DoctorOperationListener listener);

        void showChatScaleIV(boolean show);

        void setAudioVoiceShowState(boolean show);

        void setCheckListShowState(boolean show);

        /** Sends a western-medicine prescription card; bizSubCode only for insurance prescriptions. */
        void sendPrescription(String diagnosis, String patientName, String prescriptionId, String bizSubCode, String rxStatus);

        void sendMedicalRecord(String askId, String patientName, String diagnosis);

        void sendPrescriptionCn(String diagnosis, String patientName, String prescriptionId, String rxStatus);

        void sendScaleModel(String scaleName, String scaleCode, String remark, String scaleAnswerId, String scaleId);

        void sendCheckList(String checkCode, String patientName, String items);
    }
}
