package app.galrorex

import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.healthnews.model.CombinationBannerBean
import common.network.rx.ResponseMapper

/**
 * Banner 数据预处理
 */
object BannerPretreat :
    Function1<BaseResponse<List<CombinationBannerBean>>, List<CombinationBannerBean>> by ResponseMapper::pretreat
