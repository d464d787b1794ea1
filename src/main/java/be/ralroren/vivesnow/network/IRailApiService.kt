/*
 * Declares one Retrofit call: GET connections with from and to as query values, format defaulting
 * to json and lang to nl.
 */
package be.ralroren.vivesnow.network

import be.ralroren.vivesnow.network.APIModels.RailAPIModel
import retrofit2.http.GET
import retrofit2.http.Query

interface IRailApiService {
    @GET("connections")
    suspend fun getConnections(
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("format") format: String = "json",
        @Query("lang") lang: String = "nl",
    ): RailAPIModel
}
