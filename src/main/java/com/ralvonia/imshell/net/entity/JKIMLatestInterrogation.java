package com.ralvonia.imshell.net.entity;

import android.text.TextUtils;

import com.jk.imlib.net.entity.LatestInterrogation;

/**
 * The doctor's latest interrogation (consultation) with a patient, as the IM shell receives it: the fields of
 * LatestInterrogation, with the ask id and status also settable from the string ids other responses carry.
 */
public class JKIMLatestInterrogation extends LatestInterrogation {

    public void setAskId(String askId) {
        setAskId(TextUtils.isEmpty(askId) ? 0 : Integer.parseInt(askId.trim()));
    }

    public void setConStatus(String conStatus) {
        setConStatus(TextUtils.isEmpty(conStatus) ? null : Integer.valueOf(conStatus.trim()));
    }
}
