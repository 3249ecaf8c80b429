package app.galrorex

import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.shortvideo.net.model.CombinationBannerBean
import lib.common.network.support.callback.ResponseMapper

/**
 * Banner 数据预处理
 */
object BannerPretreat :
    Function1<BaseResponse<List<CombinationBannerBean>>, List<CombinationBannerBean>> by ResponseMapper::pretreat
