package com.welmeza.network.interfaces;

/**
 * The receiver that a RequestHodler carries along with its request, for the IHttpService that
 * carries the request out.
 */
public interface DataListener {
}
