package app.galrorex

import app.module.common.net.response.ResponseMapper
import com.ralvonia.bj.network.impl.responses.BaseResponse
import s.s.p_2

/**
 * Unwraps through ResponseMapper.pretreat and is used by the cancelLike request.
 */
object PretreatObjectFn3 : p_2<BaseResponse<Any>, Any?> {
    override fun call(response: BaseResponse<Any>): Any? {
        return ResponseMapper.pretreat(response)
    }
}
