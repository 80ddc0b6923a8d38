package com.fadada.sdk.client.authForfadada;

import com.fadada.sdk.LocalEsignServer;
import com.fadada.sdk.client.common.FddClient;

/** Stand-in for the e-sign SDK's class of the same name (served by no registry); answered by {@link LocalEsignServer}. */
public class ApplyCert extends FddClient {

    public ApplyCert(String appId, String secret, String version, String url) {
        super(appId, secret, version, url);
    }

    public String invokeApplyCert(String customerId, String verifiedSerialno) {
        return LocalEsignServer.applyCert(customerId, verifiedSerialno);
    }
}
