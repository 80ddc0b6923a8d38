package com.fadada.sdk.client;

import com.fadada.sdk.LocalEsignServer;
import com.fadada.sdk.client.common.FddClient;

/** Stand-in for the e-sign SDK's class of the same name (served by no registry); answered by {@link LocalEsignServer}. */
public class FddClientBase extends FddClient {

    public FddClientBase(String appId, String secret, String version, String url) {
        super(appId, secret, version, url);
    }

    /** Registers an account (type 1 person, 2 company) and answers {code, msg, data: the customer id}. */
    public String invokeregisterAccount(String openId, String accountType) {
        return LocalEsignServer.registerAccount(getAppId(), openId, accountType);
    }
}
