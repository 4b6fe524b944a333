package com.obveren.myutils.http;

import com.obveren.kuaichu.cache.ConstURL;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the shop backend. The system property "kuaichu.base_url", when
 * set, replaces ConstURL.BASE_URL (tests point it at the local server).
 */
public class RetrofitManger {

    public static Retrofit initRetrofitJava2() {
        String baseUrl = System.getProperty("kuaichu.base_url", ConstURL.BASE_URL);
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
