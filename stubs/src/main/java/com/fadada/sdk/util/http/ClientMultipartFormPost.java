package com.fadada.sdk.util.http;

import com.fadada.sdk.LocalEsignServer;
import java.io.File;
import java.util.Map;

/** Stand-in for the e-sign SDK's class of the same name (served by no registry): the form post, answered by {@link LocalEsignServer}. */
public final class ClientMultipartFormPost {

    private ClientMultipartFormPost() {
    }

    public static String doPost(String url, Map<String, String> params, Map<String, File> files) {
        return LocalEsignServer.post(url, params);
    }
}
