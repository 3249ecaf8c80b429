/*
 * Yields the share URL string from a share response via ResponseMapper.pretreat; share fails on an
 * empty result.
 */
package app.galrorex

import lib.common.network.support.callback.ResponseMapper
import com.ralvonia.bj.network.impl.responses.BaseResponse
import rx.functions.Func1

object PretreatStringFn : Func1<BaseResponse<String>, String?> {
    override fun call(response: BaseResponse<String>): String? {
        return ResponseMapper.pretreat(response)
    }
}
