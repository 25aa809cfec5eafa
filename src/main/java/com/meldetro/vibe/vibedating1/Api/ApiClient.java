/*
 * Builds one Retrofit instance on first use and hands that same instance to every caller; callers
 * create their ApiInterface services from it.
 */
package com.meldetro.vibe.vibedating1.Api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    /**
     * The API server's address: the setting api.base.url, else the server on this machine.
     */
    public static final String BASE_URL = System.getProperty("api.base.url", "http://localhost:8080/");
    private static Retrofit retrofit = null;

    /**
     * Retrofit requires a base url that ends in a slash, so a value given for api.base.url needs
     * one too.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            // Scalars first, so a plain String part is sent as text, not as a quoted JSON string.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
