/*
 * Contract between the chat page and its input bar view. The page binds a conversation with both
 * users' info and a chat listener, hands the bar its activity results and destroy call, and asks
 * about or toggles the extra-functions panel. The bar in turn exposes its edit box and methods
 * that send prescription and medical-record messages built from positional strings.
 */
package com.jk.imlib.ui.contract;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jk.imlib.listener.ABCChatListener;
import com.jk.imlib.listener.JKDoctorOperationListener;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.mo.ABCUserInfo;

/**
 * 聊天输入栏 (患者端/医生端) 对聊天页提供的操作
 */
public interface ImInputViewContract {

    interface IView {
        void setABCConversation(ABCConversation conversation, ABCUserInfo selfInfo, ABCUserInfo peerInfo, ABCChatListener chatListener);

        void addAnimationViewToWindow();

        void showMedicalRecordIV(boolean isShow);

        void setDoctorOperationListener(JKDoctorOperationListener listener);

        EditText getInputEditView();

        /**
         * The strings are positional, with meanings set by the implementing view.
         */
        void sendPrescription(String first, String second, String third, String fourth, String fifth);

        void sendPrescriptionCn(String first, String second, String third, String fourth);

        void sendMedicalRecord(String first, String second, String third);

        void sendPatientMedicalRecord(String first, String second, String third, String fourth);

        void onDestroy();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        boolean isShowMoreFunction();

        boolean checkVideoCall();

        void showMoreFunction(boolean isShow);

        void startMoreFunctionAnimation(View view, boolean isShow);

        void setVisibility(int visibility);
    }
}
