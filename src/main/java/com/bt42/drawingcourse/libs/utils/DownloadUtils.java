/*
 * Returns a URL's response body as a character Reader, or null when there is no response or body.
 */
package com.bt42.drawingcourse.libs.utils;

import java.io.Reader;

import okhttp3.Response;

public class DownloadUtils {
    public static Reader downloadReader(String url) {
        Response response = BaseOKHttpClient.getResponse(url);
        if (response != null && response.body() != null) {
            return response.body().charStream();
        }
        return null;
    }
}
