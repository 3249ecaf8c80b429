package app.galrorex

import app.module.common.net.response.ResponseMapper
import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.healthnews.model.GalroRexBean
import s.s.p_2

/**
 * Unwraps one feed page for loadGalroRex; the callback treats a null list as empty.
 */
object PretreatGalroRexFn : p_2<BaseResponse<List<GalroRexBean>>, List<GalroRexBean>?> {
    override fun call(response: BaseResponse<List<GalroRexBean>>): List<GalroRexBean>? {
        return ResponseMapper.pretreat(response)
    }
}
