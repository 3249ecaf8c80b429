package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imkit.custommessage.usermessage.SystemMessage;

import app.im.sdk.annotation.ActionName;

/**
 * The chat shell's name for the SystemMessage content ("JK:SYSTEM"); decoded messages arrive as this class.
 */
@ActionName(actionName = "JK:SYSTEM")
public class JKIMSystemMessage extends SystemMessage {
    public static final Creator<JKIMSystemMessage> CREATOR = new Creator<JKIMSystemMessage>() {
        @Override
        public JKIMSystemMessage createFromParcel(Parcel in) {
            return new JKIMSystemMessage(in);
        }

        @Override
        public JKIMSystemMessage[] newArray(int size) {
            return new JKIMSystemMessage[size];
        }
    };

    /** Check-list report notices ("JK:DOCTORVIEWCHECKLIST") carry the check and its report PDF. */
    private String checkCode;
    private String reportPdfUrl;
    private String originReportPdfUrl;
    private String expires;

    public JKIMSystemMessage() {
    }

    /** Reads the base fields, then the four report fields in the order writeToParcel writes them. */
    protected JKIMSystemMessage(Parcel in) {
        super(in);
        checkCode = in.readString();
        reportPdfUrl = in.readString();
        originReportPdfUrl = in.readString();
        expires = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(checkCode);
        dest.writeString(reportPdfUrl);
        dest.writeString(originReportPdfUrl);
        dest.writeString(expires);
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getReportPdfUrl() {
        return reportPdfUrl;
    }

    public void setReportPdfUrl(String reportPdfUrl) {
        this.reportPdfUrl = reportPdfUrl;
    }

    public String getOriginReportPdfUrl() {
        return originReportPdfUrl;
    }

    public void setOriginReportPdfUrl(String originReportPdfUrl) {
        this.originReportPdfUrl = originReportPdfUrl;
    }

    /** How long the report link stays valid, as the server gives it. */
    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }
}
