/*
 * Collects integer status codes returned by the API as constants: 9xxxx values for the
 * instant-messaging module and 1xxxx values for the service module.
 */
package cn.ralvonia.hospital.model;

/**
 * 描述：api接口状态码
 **/
public interface JKErrorCode {

    //----------------环信模块的错误状态码-------------------
    /**
     * 环信其他设备上线
     */
    int CODE_IM_LOGIN_OTHER_DEVICE = 90001;

    /**
     * 环信token过期
     */
    int CODE_IM_TOKEN_EXPIRED = 90002;



    //----------------服务模块的错误状态码-------------------
    /**
     * 登陆过期(token过期)
     */
    int CODE_JK_EXPIRE = 10001;

    /**
     * 禁止登录
     */
    int CODE_JK_FORBIDDEN = 10002;

    /**
     * 审核通过
     */
    int CODE_JK_EXAMINE_PASS = 10003;

    /**
     * 发送处方失败
     */
    int CODE_JK_PRESCRIPTION_SEND_UNAUTHORIZED = 10005;

    /**
     * 重复注册提示
     */
    int CODE_JK_REPEAT_REGISTER = 10007;

    /**
     * Uses 90000, one below the first messaging code, and carries no description.
     */
    int IM_INCREATE = 90000;
}
