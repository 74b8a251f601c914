/*
 * Declares the Retrofit call that fetches the instructor list, resolved against the client's base
 * URL.
 */
package com.galtelio.calendly.network;

import com.galtelio.calendly.models.InstructorResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiInterface {

    @GET("showInstructors")
    Call<InstructorResponse> getInstructorsList();


}
