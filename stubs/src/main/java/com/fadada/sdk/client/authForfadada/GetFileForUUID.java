package com.fadada.sdk.client.authForfadada;

import com.fadada.sdk.LocalEsignServer;
import com.fadada.sdk.client.common.FddClient;

/** Stand-in for the e-sign SDK's class of the same name (served by no registry): builds the signed one-time download link. */
public class GetFileForUUID extends FddClient {

    public GetFileForUUID(String appId, String secret, String version, String url) {
        super(appId, secret, version, url);
    }

    public String invokeFileForUUID(String uuid, String docType) {
        return LocalEsignServer.signedUrl(this, "get_file_for_uuid.api", "uuid", uuid, "doc_type", docType);
    }
}
