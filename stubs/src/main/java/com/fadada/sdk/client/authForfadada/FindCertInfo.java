package com.fadada.sdk.client.authForfadada;

import com.fadada.sdk.LocalEsignServer;
import com.fadada.sdk.client.common.FddClient;

/** Stand-in for the e-sign SDK's class of the same name (served by no registry); answered by {@link LocalEsignServer}. */
public class FindCertInfo extends FddClient {

    public FindCertInfo(String appId, String secret, String version, String url) {
        super(appId, secret, version, url);
    }

    /** The verified person (certType 1) or company (2) of a verification transaction. */
    public String invokeFindPersonCert(String verifiedSerialNo, String certType) {
        return LocalEsignServer.findCert(verifiedSerialNo, certType);
    }
}
