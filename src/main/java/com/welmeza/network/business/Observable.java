package com.welmeza.network.business;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A request that an IServices method returns; Net runs it.
 */
public class Observable<T> {
    private final Call<T> call;

    public Observable(Call<T> call) {
        this.call = call;
    }

    /**
     * Blocks until the answer is read; an HTTP status other than 2xx throws HttpException.
     */
    T execute() throws IOException {
        Response<T> response = call.execute();
        if (!response.isSuccessful()) {
            throw new HttpException(response);
        }
        return response.body();
    }
}
