/*
 * Carries one reply template (its text, two long ids and a checked flag) and flattens it into an
 * Android Parcel so it can pass between components. writeToParcel and CREATOR must handle the
 * fields in the same order.
 */
package cn.ralvonia.hospital.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class ReplyTemplate implements Parcelable {
    /**
     * Rebuilds a template by reading content, id, templateId and checked in exactly the order
     * writeToParcel wrote them; reordering only one side would shift every later value.
     */
    public static final Creator<ReplyTemplate> CREATOR = new Creator<ReplyTemplate>() {
        public ReplyTemplate createFromParcel(Parcel in) {
            ReplyTemplate template = new ReplyTemplate();
            template.content = in.readString();
            template.id = in.readLong();
            template.templateId = in.readLong();
            // checked travels as a single byte, 1 for true and 0 for false, and any nonzero byte
            // reads back as true.
            template.checked = in.readByte() != 0;
            return template;
        }

        public ReplyTemplate[] newArray(int size) {
            return new ReplyTemplate[size];
        }
    };
    private String content;
    private long id;
    private long templateId;
    private boolean checked;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeLong(id);
        dest.writeLong(templateId);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
