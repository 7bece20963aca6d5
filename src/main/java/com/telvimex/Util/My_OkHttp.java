/*
 * Runs blocking HTTP GET requests through one OkHttp client per instance and returns the body text
 * only for successful responses.
 */
package com.telvimex.Util;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// OkHttp 요청
public class My_OkHttp {
    public static final String ENCODING_UTF_8 = "UTF-8";

    private OkHttpClient client;

    public My_OkHttp() {
        client = new OkHttpClient();
    }

    /**
     * GET 요청. 2xx 응답이면 본문, 아니면 null. 연결 오류는 IOException 으로 던짐.
     */
    public String getString2Get(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // execute() blocks the calling thread until the response headers arrive or the call fails
        // with IOException.
        Response response = client.newCall(request).execute();
        try {
            if (response.isSuccessful()) {
                return response.body().string();
            }
            return null;
        } finally {
            // Closing in finally releases the connection on both the body and the null path; the
            // body is read fully before this runs.
            response.close();
        }
    }
}
