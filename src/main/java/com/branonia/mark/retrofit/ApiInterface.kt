/*
 * Retrofit API with one call, a POST to the relative path task that sends a TaskRequest and yields
 * a TaskResponce.
 */
package com.branonia.mark.retrofit

import com.branonia.mark.model.TaskRequest
import com.branonia.mark.model.TaskResponce
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiInterface {

    @POST("task")
    fun Task(@Body request: TaskRequest): Call<TaskResponce>
}
