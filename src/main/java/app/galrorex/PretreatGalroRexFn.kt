package app.galrorex

import lib.common.network.support.callback.ResponseMapper
import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.healthnews.model.GalroRexBean
import rx.functions.Func1

/**
 * Unwraps one feed page for loadGalroRex; the callback treats a null list as empty.
 */
object PretreatGalroRexFn : Func1<BaseResponse<List<GalroRexBean>>, List<GalroRexBean>?> {
    override fun call(response: BaseResponse<List<GalroRexBean>>): List<GalroRexBean>? {
        return ResponseMapper.pretreat(response)
    }
}
