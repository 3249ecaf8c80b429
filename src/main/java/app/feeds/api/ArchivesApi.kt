package app.feeds.api

import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.healthnews.model.HnPatientRecord

import r.s.f_2
import r.s.t_2

import s.g_2

/**
 * This is built on ConfigHolder.apiUrl, which comes from the archives host.
 */
interface ArchivesApi {

    /**
     * This is the only path in these services that begins with a slash. Both the call and the
     * record may be null.
     */
    @f_2("/archives/getDefaultRecord")
    fun getDefaultRecord(@t_2("userId") userId: String?): g_2<BaseResponse<HnPatientRecord?>>?

}
