/*
 * One push-notification switch: a business type code and its on/off status, using the code
 * meanings given in the field comments.
 */
package cn.ralvonia.hospital.model;

public class PushMessageSwitchStatus {
    /**
     * bizType : 1
     * status : 0
     */

    private int bizType;//消息的业务类型(1.推送消息 2.热点资讯 3.订单物流信息 4.处方单流转信息 5.会员 24小时免费问医提醒)
    /**
     * An int defaults to 0, and 0 means on. An instance whose status was never set therefore reads
     * as switched on.
     */
    private int status; //0-开启，其它关闭

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
