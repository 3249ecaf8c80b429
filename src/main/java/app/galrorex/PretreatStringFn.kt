package app.galrorex

import app.module.common.net.response.ResponseMapper
import com.ralvonia.bj.network.impl.responses.BaseResponse
import s.s.p_2

/**
 * Unwraps the share response into the URL string checked in share.
 */
object PretreatStringFn : p_2<BaseResponse<String>, String?> {
    override fun call(response: BaseResponse<String>): String? {
        return ResponseMapper.pretreat(response)
    }
}
