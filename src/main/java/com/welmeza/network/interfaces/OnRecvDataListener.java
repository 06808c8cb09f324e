/*
 * Result callback whose data and error handlers are required, while start and complete hooks do
 * nothing by default.
 */
package com.welmeza.network.interfaces;

public abstract class OnRecvDataListener<M> {
    public void onStart() {}
    public abstract void onRecvData(M m);
    public abstract void onError(Exception e);
    public void onComplate() {}
}
