package com.x62.sander.network;

import retrofit2.Call;

/**
 * A Retrofit call paired with the callback that SanDerRetrofit.http reports its outcome to.
 */
public class SanDerCall<T> {
    public Call<HttpResp<T>> call;
    public SanDerCallback<T> callback;
}
