/*
 * Holds shared constant values on the companion object: advert display and jump codes, intent
 * extra keys, QR login request and result codes, broadcast keys, relative-day labels and response
 * codes. The integer codes are compared by value, so they must stay distinct within each group.
 */
package cn.ralvonia.hospital.utils

/**
 * Constants
 */
class Constants {
    companion object {
        //特殊字符#
        const val SPECIAL_CHAR = '#'
        //一天对应的毫秒数
        const val DAY_TO_MI_SECOND: Long = 1000 * 60 * 60 * 24
        /**
         * 首页广告
         */
        const val HOME_BANNER_CODE = "homepagePop"
        /**
         * These display-frequency codes are strings whose values do not follow the listed order:
         * always is "0", periodic is "1" and once is "2".
         */
        const val BANNER_ALWAYS = "0"//每次启动app都展示
        const val BANNER_ONCE = "2"//只展示1次
        const val BANNER_REGULAR = "1"//定期展示
        //jumpState跳转状态可以利用其中的值设定跳转页面类型1=调转原生界面,2=web
        const val JUMP_NATIVE = "1"//原生界面
        const val JUMP_H5 = "2"//h5网页

        const val FILE_SELECT_EXTRA = "select_file"  //文件选择
        const val FILE_SEND_EXTRA = "send_file"  //文件发送

        // 应用程序的CODE
        const val REQUEST_APP_CODE = "YOUR_APP_CODE"

        // 二维码登录请求码
        const val REQUEST_CODE_QR = 288
        /**
         * Request codes 288 and 289 and result codes 160 to 163 fall in separate ranges, so a
         * request can be told apart from a result by its number alone.
         */
        const val REQUEST_CODE_QR_SCAN = 289

        // 二维码登录结果码
        const val RESULT_CODE_RE_QR = 160
        const val RESULT_CODE_QR_SCAN = 161
        const val RESULT_CODE_LOGIN_SUCCESS = 162
        const val RESULT_CODE_LOGIN_OUT_SUCCESS = 163

        // 登录类型
        const val QR_LOGIN_TYPE_SCAN = 1
        const val QR_LOGIN_TYPE_LOGIN = 2
        const val QR_LOGIN_TYPE_LOGIN_OUT = 3

        // 扫描二维码通知
        const val REQUEST_RE_LOGIN_SUCCESS = "request_re_login_success"

        //重现扫描二维码
        const val REQUEST_RE_QR = "request_re_qr"

        // 退出登录
        const val REQUEST_LOGIN_OUT = "request_login_out"

        // 二维码登录地址
        const val QR_LOGIN_TARGET = "http://c7.gg/asAPg"
        /**
         * Labels for today, yesterday, the day before yesterday and three days ago.
         */
        const val TODAY_DAY = "今天"
        const val YESTERDAY_DAY = "昨天"
        const val YESTERDAY_BEFORE = "前天"
        const val THREE_BEFORE_DAY = "三天前"

        const val SUBMIT_REPRINT = "submit_reprint"

        const val EXTRA_MAX_COUNT = 1500

        const val CODE_SUCCESS = 10000

        const val STATES_DEL_NOT_DETELE = "0"
    }
}
