package app.feeds.api

import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.healthnews.model.CombinationBannerBean
import com.ralvonia.healthnews.model.HnColumnBean

import r.s.f_2
import r.s.t_2

import s.g_2

/**
 * This is built on ConfigHolder.host. The v2 and legacy banner lists take the same two parameters
 * and return the same type.
 */
interface BannerApi {
    /**
     * 根据省份编码查询
     */
    @f_2("base/v2/banner/list")
    fun listBanners(
            @t_2("adcode") adCode: String?,
            @t_2("positionCode") positionCode: String?
    ): g_2<BaseResponse<List<CombinationBannerBean>>>

    //    获取指定页banner
    @f_2("base/banner/list")
    fun listLegacyBanners(
            @t_2("adcode") adCode: String?,
            @t_2("positionCode") positionCode: String?
    ): g_2<BaseResponse<List<CombinationBannerBean>>>

    @f_2("cms/contentLabel/listContentLabel")
    fun listContentLabels(): g_2<BaseResponse<List<HnColumnBean>>>
}
