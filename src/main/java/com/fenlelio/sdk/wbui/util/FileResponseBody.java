/*
 * Wraps an OkHttp ResponseBody so that each read from its source reports cumulative byte progress
 * to a ProgressListener. Length and content type pass straight through from the wrapped body.
 * source() builds the counting wrapper lazily and caches it, so every consumer reads through the
 * same counter.
 */
package com.fenlelio.sdk.wbui.util;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class FileResponseBody extends ResponseBody {

    private ProgressListener progressListener;
    private ResponseBody originalBody;
    private BufferedSource bufferedSource;

    /**
     * @param originalBody 包装的原ResponseBody
     * @param progressListener 进度监听
     */
    public FileResponseBody(ResponseBody originalBody, ProgressListener progressListener) {
        this.originalBody = originalBody;
        this.progressListener = progressListener;
    }

    @Override
    public BufferedSource source() {
        // Cached so repeated source() calls return the same buffered stream and keep one running
        // total instead of restarting it.
        if(bufferedSource == null){
            bufferedSource = Okio.buffer(wrapSource(originalBody.source()));
        }
        return bufferedSource;
    }
    @Override
    public long contentLength() {
        return originalBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return originalBody.contentType();
    }

    private Source wrapSource(Source source){
        return new ForwardingSource(source){
            long totalRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1, which must not be added to the total. For example,
                // reads of 8192 and then -1 leave totalRead at 8192, and the last update passes
                // done=true.
                totalRead += bytesRead != -1 ? bytesRead : 0;
                // OkHttp reports contentLength as -1 when the length is unknown, so listeners
                // computing a percentage must allow for that.
                progressListener.update(totalRead,originalBody.contentLength(),bytesRead == -1);
                return bytesRead;
            }
        };
    }


    public interface ProgressListener{
        void update(long bytesRead, long contentLength,boolean done);
    }
}
