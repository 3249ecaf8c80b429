package lib.common.network.support.callback;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;

/**
 * Maps a backend envelope to its data, or checks it, for use in Rx chains (map / doOnNext). Every
 * failed envelope becomes a ResponseException (see {@link Pretreat}). The many names are the ones the
 * callers use; each unwrapping name does the same.
 */
public class ResponseMapper {

    public static <T> T pretreat(BaseResponse<T> response) {
        return Pretreat.pretreat(response);
    }

    public static <T> T unwrap(BaseResponse<T> response) {
        return Pretreat.pretreat(response);
    }

    public static <T> T extractData(BaseResponse<T> response) {
        return Pretreat.pretreat(response);
    }

    public static <T> T extract(BaseResponse<T> response) {
        return Pretreat.pretreat(response);
    }

    public static <T> T map(BaseResponse<T> response) {
        return Pretreat.pretreat(response);
    }

    public static <T> T transform(BaseResponse<T> response) {
        return Pretreat.pretreat(response);
    }

    public static <T> T mapResponse(BaseResponse<T> response) {
        return Pretreat.pretreat(response);
    }

    public static <T> T handle(BaseResponse<T> response) {
        return Pretreat.pretreat(response);
    }

    public static <T> T apply(BaseResponse<T> response) {
        return Pretreat.pretreat(response);
    }

    public static void checkResponse(BaseResponse<?> response) {
        Pretreat.check(response);
    }

    public static void checkResult(BaseResponse<?> response) {
        Pretreat.check(response);
    }

    public static void extractResult(BaseResponse<?> response) {
        Pretreat.check(response);
    }

    public static void unwrapBase(BaseResponse<?> response) {
        Pretreat.check(response);
    }

    /** The IM service's envelope (code 0 for success): its data, or a ResponseException with its code. */
    public static <T> T map(com.ralvonia.imlib.model.BaseResponse<T> response) {
        if (response == null) {
            throw new ResponseException("empty response");
        }
        if (response.getCode() != 0) {
            throw new ResponseException(new BaseResponse.Status(false, response.getCode(), response.getMsg()));
        }
        return response.getData();
    }
}
