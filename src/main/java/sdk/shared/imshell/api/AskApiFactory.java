package sdk.shared.imshell.api;

import lib.shared.imshell.api.InterrogationApi;

/**
 * Hands the chat screens the ask requests.
 */
public final class AskApiFactory {

    private AskApiFactory() {
    }

    public static InterrogationApi getAskApi() {
        return InterrogationApi.getInstance();
    }
}
