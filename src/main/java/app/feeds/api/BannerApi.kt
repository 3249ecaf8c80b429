/*
 * Retrofit service bound by ApiHolder to ConfigHolder.host for banner lists and content labels,
 * each returned as an RxJava Observable.
 */
package app.feeds.api

import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.shortvideo.net.model.CombinationBannerBean
import com.ralvonia.healthnews.model.HnColumnBean

import retrofit2.http.GET
import retrofit2.http.Query

import rx.Observable

/**
 * The v2 and legacy banner calls send the same adcode and positionCode query values and decode the
 * same list type; they differ only in path. Retrofit leaves a null query value out of the URL.
 */
interface BannerApi {
    /**
     * 根据省份编码查询
     */
    @GET("base/v2/banner/list")
    fun listBanners(
            @Query("adcode") adCode: String?,
            @Query("positionCode") positionCode: String?
    ): Observable<BaseResponse<List<CombinationBannerBean>>>

    //    获取指定页banner
    @GET("base/banner/list")
    fun listLegacyBanners(
            @Query("adcode") adCode: String?,
            @Query("positionCode") positionCode: String?
    ): Observable<BaseResponse<List<CombinationBannerBean>>>

    @GET("cms/contentLabel/listContentLabel")
    fun listContentLabels(): Observable<BaseResponse<List<HnColumnBean>>>
}
