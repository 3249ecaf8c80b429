package com.ralvonia.shortvideo.net.model

class AttentionDoctorInfo {
    var fanId: String? = null //	医生关注id
    var idolId: String? = null //	医生ID
    var idolName: String? = null //	医生姓名
    var idolTitle: String? = null //	医生职称
    var idolHeadImg: String? = null //	医生头像
    var idolDepartment: String? = null //	医生科室
    var updateTime: String? = null //	关注时间
     /**
      * Defaults to true, so an entry counts as followed unless set otherwise.
      */
     var isFollow: Boolean = true //	是否已关注
}
