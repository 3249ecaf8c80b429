/*
 * Reports a focus result or focus action, identified by one of the three TYPE_ constants, with an
 * optional list position.
 */
package cn.ralvonia.hospital.model.event;

public class DepartmentChannelFocusEvent {
    /**
     * noticeType is a plain int, so any value is accepted; only 1, 2 and 3 have names here.
     */
    public static final int TYPE_NOTICE_FOCUS_RESULT_SUCCESS = 1;
    public static final int TYPE_NOTICE_FOCUS_RESULT_FAIL = 2;
    public static final int TYPE_NOTICE_FOCUS_ACTION = 3;

    /**
     * Starts at -1, so an event built with only a notice type carries -1, marking that no list
     * position was given.
     */
    private int position = -1; //列表中的position
    private int noticeType;

    public DepartmentChannelFocusEvent(int noticeType) {
        this.noticeType = noticeType;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public int getPosition() {
        return position;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public DepartmentChannelFocusEvent(int noticeType, int position) {
        this.noticeType = noticeType;
        this.position = position;
    }
}
