/*
 * Bundles a request description, the listener for its result and a fragment label string, and
 * treats two holders as the same request when their URL and parameter maps match.
 */
package com.welmeza.network.business;

import android.support.annotation.NonNull;

import com.welmeza.network.interfaces.DataListener;
import com.welmeza.network.model.RequestInfo;

/**
 * Function: 请求保存
 */

public class RequestHodler implements Comparable<RequestHodler>{
    private RequestInfo requestInfo;
    private DataListener listener;
    private String fragmentToString;

    public String getFragment() {
        return fragmentToString;
    }

    public void setFragment(String fragmentToString) {
        this.fragmentToString = fragmentToString;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public DataListener getListener() {
        return listener;
    }

    public void setListener(DataListener listener) {

        this.listener = listener;
    }

    /**
     * url和参数都相同时,认为是同一个请求.
     *
     * @param o
     * @return 0 when url and params match, otherwise -1
     */
    @Override
    public int compareTo(@NonNull RequestHodler o) {
        // Only zero versus non-zero carries meaning: any mismatch returns -1 whichever holder is
        // the receiver, so this works as an equality test.
        if (!requestInfo.getUrl().equals(o.getRequestInfo().getUrl())) {
            return -1;
        }
        if (requestInfo.getParams().size() != o.getRequestInfo().getParams().size()) {
            return -1;
        }
        // Equal sizes plus every key here matching means both maps hold the same entries; a key
        // absent from the other map gives null and fails equals, e.g. {page:"1"} vs {page:"2"}
        // returns -1.
        for (String k : requestInfo.getParams().keySet()) {
            if (!((String) requestInfo.getParams().get(k)).equals(o.getRequestInfo().getParams().get(k))) {
                return -1;
            }
        }
        return 0;
    }
}
