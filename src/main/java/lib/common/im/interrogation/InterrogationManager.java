package lib.common.im.interrogation;

import lib.shared.imshell.api.InterrogationApi;

/**
 * Entry to the interrogation requests for code outside the chat screens.
 */
public final class InterrogationManager {

    private InterrogationManager() {
    }

    public static InterrogationApi get() {
        return InterrogationApi.getInstance();
    }

    public static InterrogationApi getInstance() {
        return InterrogationApi.getInstance();
    }
}
