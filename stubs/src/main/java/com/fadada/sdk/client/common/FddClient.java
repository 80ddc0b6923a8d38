package com.fadada.sdk.client.common;

/** Stand-in for the e-sign SDK's class of the same name (served by no registry): the app credentials and API base URL. */
public class FddClient {

    private final String appId;

    private final String secret;

    private final String version;

    private final String url;

    public FddClient(String appId, String secret, String version, String url) {
        this.appId = appId;
        this.secret = secret;
        this.version = version;
        this.url = url;
    }

    public String getAppId() {
        return appId;
    }

    public String getSecret() {
        return secret;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
