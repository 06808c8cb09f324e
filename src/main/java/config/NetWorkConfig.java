/*
 * Holds one Retrofit builder and one OkHttp client builder as static instances that every caller
 * shares.
 */
package config;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class NetWorkConfig {

    public final static Retrofit.Builder builder = new Retrofit.Builder();

    public final static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

}
