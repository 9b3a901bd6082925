package com.selsania.radiolite.Radio.HelperClass;

import com.selsania.radiolite.Radio.Interfaces.SCService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SoundCloud {
    /**
     * One shared Retrofit instance for the app. The base URL must end in "/"; the system property
     * radio.api can point it at another server.
     */
    private static final Retrofit RETROFIT =
            new Retrofit.Builder()
                    .baseUrl(System.getProperty("radio.api", "http://radio-api.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
    private static final SCService SERVICE = RETROFIT.create(SCService.class);
    public static SCService getService() {
        return SERVICE;
    }
}
