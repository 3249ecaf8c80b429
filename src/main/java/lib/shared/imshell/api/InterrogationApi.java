package lib.shared.imshell.api;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.imshell.net.entity.JKIMLatestInterrogation;

import common.lib.net.core.ServerUrls;
import common.lib.net.core.factory.ApiCreator;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The chat's interrogation requests on the inquiry host: the latest interrogation between a user
 * and a chat partner.
 */
public interface InterrogationApi {

    /**
     * The latest interrogation between fromId (of type fromType) and toId (of type toType).
     */
    @GET("/bff/inquiry/ask/latestInterrogation")
    Observable<BaseResponse<JKIMLatestInterrogation>> getLatestInterrogation(@Query("fromId") String fromId,
                                                                            @Query("fromType") String fromType,
                                                                            @Query("toId") String toId,
                                                                            @Query("toType") String toType);

    static InterrogationApi getInstance() {
        return Holder.INSTANCE;
    }

    final class Holder {
        static final InterrogationApi INSTANCE = ApiCreator.create(ServerUrls.get(3).inquiryHost, InterrogationApi.class);

        private Holder() {
        }
    }
}
