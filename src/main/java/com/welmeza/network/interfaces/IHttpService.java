/*
 * Contract with one method that runs the request held in a RequestHodler.
 */
package com.welmeza.network.interfaces;

import com.welmeza.network.business.RequestHodler;

public interface IHttpService {
    void excute(RequestHodler httpHodler);
}
