package com.fadada.sdk.client.authForfadada;

import com.fadada.sdk.LocalEsignServer;
import com.fadada.sdk.client.common.FddClient;

/** Stand-in for the e-sign SDK's class of the same name (served by no registry): builds the signed authorisation page link. */
public class AuthBeforeSign extends FddClient {

    public AuthBeforeSign(String appId, String secret, String version, String url) {
        super(appId, secret, version, url);
    }

    public String invokeAuthBeforeSign(String transactionId, String authType, String contractId, String customerId, String returnUrl, String notifyUrl) {
        return LocalEsignServer.signedUrl(this, "before_authsign.api", "transaction_id", transactionId, "auth_type", authType,
                "contract_id", contractId, "customer_id", customerId, "return_url", returnUrl, "notify_url", notifyUrl);
    }
}
