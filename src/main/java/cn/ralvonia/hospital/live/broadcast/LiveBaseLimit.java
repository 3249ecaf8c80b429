/*
 * Mutable holder for one int, baseLimit, which stays zero until setBaseLimit is called.
 */
package cn.ralvonia.hospital.live.broadcast;

public class LiveBaseLimit {
    private int      baseLimit;

    public LiveBaseLimit() {
    }

    public int getBaseLimit() {
        return baseLimit;
    }

    public void setBaseLimit(int baseLimit) {
        this.baseLimit = baseLimit;
    }
}
