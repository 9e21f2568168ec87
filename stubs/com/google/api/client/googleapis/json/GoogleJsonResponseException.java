// Stand-in for the Google API client's GoogleJsonResponseException (com.google.api-client:google-api-client): the
// error a Google API answers, here the Drive replacement's "file not found" (status 404).
package com.google.api.client.googleapis.json;

import com.google.api.client.http.HttpResponseException;

public class GoogleJsonResponseException extends HttpResponseException {

    public GoogleJsonResponseException(HttpResponseException.Builder builder) {
        super(builder);
    }
}
