/*
 * Mutable holder that pairs a serializable profile record (DataBean) with a status message
 * (MsgBean). The message carries a code, info text and a success flag. Every field starts null or
 * false, so readers must handle unset values.
 */
package cn.ralvonia.hospital.model

import java.io.Serializable

class QrLoginInfo {

    var data: DataBean? = null
    var msg: MsgBean? = null

    /**
     * Only DataBean implements Serializable; MsgBean does not.
     */
    class DataBean : Serializable {

        /**
         * All profile fields are strings, flags included.
         */
        var isShare: String? = null
        var userId: String? = null
        var modelCode: String? = null
        var url: String? = null
        var headImg: String? = null
        var hospitalName: String? = null
        var realName: String? = null
        var sex: String? = null
        var userStatus: String? = null
        var titleName: String? = null
        var isMakePrescribe: String? = null
        var departmentName: String? = null
        var hospitalId: String? = null
        var parentDepartmentId: String? = null
        var departmentId: String? = null
        var titleId: String? = null
        var commissionType: String? = null
    }

    class MsgBean {

        var code: String? = null
        var info: String? = null
        var success: Boolean = false
    }
}
