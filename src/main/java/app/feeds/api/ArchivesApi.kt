/*
 * Retrofit service bound to ConfigHolder.apiUrl; the leading slash resolves its path from the host
 * root, ignoring any base path.
 */
package app.feeds.api

import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.healthnews.model.HnPatientRecord

import retrofit2.http.GET
import retrofit2.http.Query

import rx.Observable

interface ArchivesApi {

    @GET("/archives/getDefaultRecord")
    fun getDefaultRecord(@Query("userId") userId: String?): Observable<BaseResponse<HnPatientRecord?>>?

}
