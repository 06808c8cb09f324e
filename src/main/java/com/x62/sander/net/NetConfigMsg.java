/*
 * Assembles the Retrofit service for IServices. getService builds a new Retrofit on each call, but
 * every instance shares one OkHttpClient, so the token interceptor and connection pool are reused.
 * Two custom factories plug in: a converter that sends String bodies as JSON text before Gson sees
 * them, and a call adapter that wraps each Call into Observable.
 */
package com.x62.sander.net;

import com.welmeza.network.business.Observable;
import com.x62.sander.network.AddTokenInterceptor;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds IServices against the api host (System property sander.api.host, else HOST), sending the
 * token, with IServices methods answering Observable and String bodies sent as JSON text.
 */
public class NetConfigMsg {
    /**
     * Fallback base host; like any value of sander.api.host, it must end with "/" because
     * "app-serve/" is appended and Retrofit requires a base URL ending in a slash.
     */
    private static final String HOST = "https://api-host.example/";
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    /**
     * Built once and shared by every service getService returns; AddTokenInterceptor runs on each
     * request.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new AddTokenInterceptor())
            .build();

    /**
     * Converter order matters: Gson's factory accepts every type, so the String converter must
     * come first or String bodies would be sent as quoted JSON strings.
     */
    public static IServices getService() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("sander.api.host", HOST) + "app-serve/")
                .client(client)
                .addConverterFactory(new JsonTextConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new ObservableCallAdapterFactory())
                .build()
                .create(IServices.class);
    }

    private static class ObservableCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit this factory does not handle the type, leaving other
            // return types to other adapters.
            if (getRawType(returnType) != Observable.class) {
                return null;
            }
            // The T of Observable<T> becomes the body type the converters read the response into.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, Observable<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public Observable<Object> adapt(Call<Object> call) {
                    // The Call is handed to Observable unexecuted.
                    return new Observable<>(call);
                }
            };
        }
    }

    private static class JsonTextConverterFactory extends Converter.Factory {
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // Only parameters declared exactly as String are taken; beans fall through to Gson.
            if (type != String.class) {
                return null;
            }
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) throws IOException {
                    // The text goes out unchanged with the UTF-8 JSON media type.
                    return RequestBody.create(JSON, value);
                }
            };
        }
    }
}
