package app.feeds.api

import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.healthnews.model.AttentionDoctorInfo
import com.ralvonia.healthnews.model.GalroRexBean
import com.ralvonia.healthnews.model.HnNavBean
import com.ralvonia.healthnews.model.RecommendDoctorInfo

import r.s.a_2
import r.s.f_2
import r.s.o_2
import r.s.t_2
import r.s.u

import s.g_2

/**
 * This is built on cdnUrl, which holds the same combination host as webUrl, so these calls differ
 * from PatientApi only by the doctor path segment. listDoctorContent is non-null here, while
 * PatientApi declares it nullable. The paging calls send limit together with page. listFollowed
 * takes a map of Long values, while navList and redDot take String values. The attention, like and
 * unlike bodies allow null values. isFan answers with a map of String to Boolean rather than a
 * single flag.
 */
interface DoctorApi {

    //医生相关
    /**
     * 获取导航数据
     */
    @f_2("combination/doctor/feeds/navList")
    fun listNav(@u map: MutableMap<String, String>): g_2<BaseResponse<List<GalroRexBean>>>?

    /**
     * 获取推荐接口
     */
    @f_2("combination/doctor/feeds/recommendList")
    fun listRecommended(
            @t_2("limit") limit: Int,
            @t_2("page") currentPage: Int,
            @t_2("sex") sex: String
    ): g_2<BaseResponse<List<GalroRexBean>>>?

    /**
     * 获取推荐接口
     */
    @f_2("combination/doctor/feeds/doctor")
    fun listRecommendedDoctors(
            @t_2("sex") sex: String
    ): g_2<BaseResponse<List<RecommendDoctorInfo>>>?


    /**
     * 是否关注
     */
    @f_2("combination/doctor/attention/isFan")
    fun isFan(@t_2("idolId") id: String): g_2<BaseResponse<Map<String, Boolean>>>

    /**
     * 关注
     */
    @o_2("combination/doctor/attention/add")
    fun addAttention(@a_2 map: MutableMap<String, Any?>): g_2<BaseResponse<Any?>>?


    @o_2("combination/doctor/attention/remove")
    fun removeAttention(@a_2 map: MutableMap<String, Any?>): g_2<BaseResponse<Any?>>?

    /**
     * 点赞
     */
    @o_2("combination/doctor/operation/like")
    fun like(@a_2 map: MutableMap<String, Any?>): g_2<BaseResponse<Any?>>?


    /**
     * 取消点赞
     */
    @o_2("combination/doctor/operation/unlike")
    fun unlike(@a_2 map: MutableMap<String, Any?>): g_2<BaseResponse<Any?>>?

    @f_2("combination/doctor/feeds/getLivingContent")
    fun listLiving(): g_2<BaseResponse<List<GalroRexBean>>>?


    /**
     * 获取医生发布健康资讯
     */
    @f_2("combination/doctor/feeds/doctorContent")
    fun listDoctorContent(    @t_2("doctorIds")doctorId: String?,
                              @t_2("limit")limit: Int,
                              @t_2("page")currentPage: Int): g_2<BaseResponse<List<GalroRexBean>>>

    /**
     * 我关注的医生
     */
    @f_2("combination/doctor/attention/myAttentions")
    fun listMyAttentions(    @t_2("limit") limit: Int,
                             @t_2("page") currentPage: Int): g_2<BaseResponse<List<AttentionDoctorInfo>>>?




    //分享接口
    @o_2("combination/doctor/operation/share")
    fun share(@a_2 body: MutableMap<String, Any>
    ): g_2<BaseResponse<String>>?





    @f_2("combination/doctor/feeds/followList")
    fun listFollowed(@u map: MutableMap<String, Long> ): g_2<BaseResponse<List<GalroRexBean>>>?

    //导航接口
    @f_2("combination/doctor/feeds/redDot")
    fun listRedDot(@u map: MutableMap<String, String> ): g_2<BaseResponse<List<HnNavBean>>>?




}
