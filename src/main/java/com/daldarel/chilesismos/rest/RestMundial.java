package com.daldarel.chilesismos.rest;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * HTTP client of the world earthquake feed (GeoJSON). The feed's URL is the setting
 * "chilesismos.feed", which by default points at this machine.
 */
public class RestMundial {

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(System.getProperty("chilesismos.feed", "http://localhost:8080/feed/all_week.geojson") + url, params, responseHandler);
    }
}
