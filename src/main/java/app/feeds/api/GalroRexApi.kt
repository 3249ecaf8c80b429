/*
 * Retrofit service bound by ApiHolder to ConfigHolder.imageUrl for the shared feeds under
 * combination/common: navigation, recommendations, live content, per-doctor content and sharing.
 * Unlike the doctor and patient services, it has no follow, like or red-dot calls.
 */
package app.feeds.api

import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.healthnews.model.GalroRexBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

import rx.Observable

/**
 * listLiving and listDoctorContent are declared non-null, while listNav, listRecommended and share
 * are nullable. share posts its map as the body and expects a String payload.
 */
interface GalroRexApi {

    /**
     * 获取导航数据
     */
    @GET("combination/common/feeds/navList")
    fun listNav(@QueryMap map: MutableMap<String, String>): Observable<BaseResponse<List<GalroRexBean>>>?

    /**
     * 获取推荐接口
     */
    @GET("combination/common/feeds/recommendList")
    fun listRecommended(
            @Query("limit") limit: Int,
            @Query("page") currentPage: Int,
            @Query("sex") sex: String
    ): Observable<BaseResponse<List<GalroRexBean>>>?

    @GET("combination/common/feeds/getLivingContent")
    fun listLiving(): Observable<BaseResponse<List<GalroRexBean>>>


    /**
     * 获取医生发布健康资讯
     */
    @GET("combination/common/feeds/doctorContent")
    fun listDoctorContent(
            @Query("doctorIds") doctorId: String?,
            @Query("limit") limit: Int,
            @Query("page") currentPage: Int
    ): Observable<BaseResponse<List<GalroRexBean>>>


    //分享接口
    @POST("combination/common/operation/share")
    fun share(@Body body: MutableMap<String, Any>
    ): Observable<BaseResponse<String>>?
}
