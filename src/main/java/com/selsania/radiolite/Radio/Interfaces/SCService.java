/*
 * Retrofit definitions for three GET requests, each returning a Call that parses a JSON array into
 * a list of models.
 */
package com.selsania.radiolite.Radio.Interfaces;

import com.selsania.radiolite.Radio.Model.ReminderModel;
import com.selsania.radiolite.Radio.Model.TrackModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface SCService {

    @GET("/tracks?client_id=YOUR_CLIENT_ID")
    Call<List<TrackModel>> getRecentTracks(@Query("created_at") String createdAt);

    /**
     * "./" resolves against the base URL's directory, whereas the leading "/" above resolves from
     * the host root.
     */
    @GET("./radioApi/reminder.php")
    @Headers("Cache-Control:no-cache")
    Call<List<ReminderModel>> getReminderList();

    @GET("./radioApi/radio.php")
    @Headers("Cache-Control:no-cache")
    Call<List<TrackModel>> getRadioList();

}
