// Stand-in for Qiniu netdiag (com.qiniu.android.netdiag), not served by any registry.
package com.qiniu.android.netdiag;

/** Receives the text lines a diagnosis writes as it runs. */
public interface Output {
    void write(String line);
}
