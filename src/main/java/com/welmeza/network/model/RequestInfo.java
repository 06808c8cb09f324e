/*
 * Holds a request url and its parameter map in final fields; the map is stored as passed, so
 * changes the caller makes to it show through getParams.
 */
package com.welmeza.network.model;

import java.util.Map;

/**
 * A request's url and its parameters.
 */
public class RequestInfo {
    private final String url;
    private final Map<String, Object> params;

    public RequestInfo(String url, Map<String, Object> params) {
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
