package com.selsania.radiolite.Radio.HelperClass;

import com.selsania.radiolite.Radio.Interfaces.SCService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SoundCloud {
    /**
     * One shared Retrofit instance for the app. The base URL must end in "/".
     */
    private static final Retrofit RETROFIT =
            new Retrofit.Builder()
                    .baseUrl("http://radio-api.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
    private static final SCService SERVICE = RETROFIT.create(SCService.class);
    public static SCService getService() {
        return SERVICE;
    }
}
