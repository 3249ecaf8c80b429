package app.upload;

import cn.ralvonia.qiniu.plugin.model.PhotoToken;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import r.s.c_2;
import r.s.e_2;
import r.s.o_2;

import s.g_2;

public interface UploadTokenApi {
    /**
     * Fetches an upload token for the given modelCode, sent under the field name "modelCode".
     */
    @o_2("base/api/image/getUptoken")
    @e_2
    g_2<BaseResponse<PhotoToken>> fetchUploadToken(@c_2("modelCode") String modelCode);
}
