/*
 * Passes each follow response through ResponseMapper.pretreat, giving follow's callback the
 * resulting value before it reports success.
 */
package app.galrorex

import lib.common.network.support.callback.ResponseMapper
import com.ralvonia.bj.network.impl.responses.BaseResponse
import rx.functions.Func1

object PretreatFollowFn : Func1<BaseResponse<Any?>, Any?> {
    override fun call(response: BaseResponse<Any?>): Any? {
        return ResponseMapper.pretreat(response)
    }
}
