package app.galrorex

import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.healthnews.model.GalroRexBean
import lib.common.network.support.callback.ResponseMapper

/**
 * 朋友圈数据预处理
 */
object GalroRexListPretreat :
    Function1<BaseResponse<List<GalroRexBean>>, List<GalroRexBean>?> by ResponseMapper::pretreat
