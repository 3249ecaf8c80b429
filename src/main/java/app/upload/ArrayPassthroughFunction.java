/*
 * A stateless shared FuncN for zip that returns the array of results unchanged via
 * QiniuUploader.passThrough.
 */
package app.upload;

import rx.functions.FuncN;

public final class ArrayPassthroughFunction implements FuncN {
    public static final ArrayPassthroughFunction INSTANCE = new ArrayPassthroughFunction();

    @Override
    public final Object call(Object[] args) {
        return QiniuUploader.passThrough(args);
    }
}
