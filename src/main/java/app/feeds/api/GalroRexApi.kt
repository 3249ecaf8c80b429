package app.feeds.api

import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.healthnews.model.GalroRexBean

import r.s.a_2
import r.s.f_2
import r.s.o_2
import r.s.t_2
import r.s.u

import s.g_2

/**
 * These paths sit under combination/common, and DoctorApi and PatientApi repeat most of these
 * calls under doctor and patient. Calls typed with a trailing ? may return null, so callers must
 * check them. listLiving and listDoctorContent here are not nullable.
 */
interface GalroRexApi {

    /**
     * 获取导航数据
     */
    @f_2("combination/common/feeds/navList")
    fun listNav(@u map: MutableMap<String, String>): g_2<BaseResponse<List<GalroRexBean>>>?

    /**
     * 获取推荐接口
     */
    @f_2("combination/common/feeds/recommendList")
    fun listRecommended(
            @t_2("limit") limit: Int,
            @t_2("page") currentPage: Int,
            @t_2("sex") sex: String
    ): g_2<BaseResponse<List<GalroRexBean>>>?

    @f_2("combination/common/feeds/getLivingContent")
    fun listLiving(): g_2<BaseResponse<List<GalroRexBean>>>


    /**
     * 获取医生发布健康资讯
     */
    @f_2("combination/common/feeds/doctorContent")
    fun listDoctorContent(
            @t_2("doctorIds") doctorId: String?,
            @t_2("limit") limit: Int,
            @t_2("page") currentPage: Int
    ): g_2<BaseResponse<List<GalroRexBean>>>


    //分享接口
    @o_2("combination/common/operation/share")
    fun share(@a_2 body: MutableMap<String, Any>
    ): g_2<BaseResponse<String>>?
}
