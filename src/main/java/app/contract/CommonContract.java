package app.contract;

public interface CommonContract {
    /**
     * Marker declares no methods. Implementing it only tags a type.
     */
    interface Marker {
    }

    interface Callback {
        void onSuccess();

        void onFailure();
    }
}
