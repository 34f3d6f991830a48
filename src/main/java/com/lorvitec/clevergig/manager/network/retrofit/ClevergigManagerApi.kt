/*
 * Declares the HTTP endpoints used by the client and manager screens as a Retrofit interface, and
 * keeps one lazily built implementation in its companion. The first getApi call builds it with a
 * lenient Gson converter, a headers interceptor, three-minute timeouts and a base URL picked from
 * the user type stored in shared preferences. The instance is cached until resetApi clears it; the
 * next getApi call then rebuilds it and re-reads the user type.
 */
package com.lorvitec.clevergig.manager.network.retrofit

import com.lorvitec.clevergig.BuildConfig
import com.lorvitec.clevergig.shared.network.models.ClientProfileResponse
import com.lorvitec.clevergig.shared.network.models.CreateGigRequest
import com.lorvitec.clevergig.shared.network.models.CustomAttributesResponse
import com.lorvitec.clevergig.shared.network.models.GigResponse
import com.lorvitec.clevergig.shared.network.models.GigsResponse
import com.lorvitec.clevergig.shared.network.models.ManagerProfileResponse
import com.lorvitec.clevergig.shared.network.models.OrganizationResponse
import com.lorvitec.clevergig.shared.network.models.OrganizationsResponse
import com.lorvitec.clevergig.shared.network.models.RolesResponse
import com.lorvitec.clevergig.shared.network.models.Session
import com.lorvitec.clevergig.shared.network.models.UnInviteWorkerRequestBody
import com.lorvitec.clevergig.shared.network.models.WorkersResponse
import com.lorvitec.clevergig.shared.network.retrofit.HeadersInterceptor
import com.lorvitec.clevergig.shared.utils.Utils
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

interface ClevergigManagerApi {
    /**
     * Both profile calls hit the same relative path; the base URL decides which backend answers,
     * and each caller picks the response type matching the stored user type.
     */
    @GET("profile")
    fun clientProfile(): Call<ClientProfileResponse>

    @GET("profile")
    fun managerProfile(): Call<ManagerProfileResponse>

    /**
     * The type filter is fixed in the path, so this call always asks only for gig attributes.
     */
    @GET("custom_attributes?by_type=gig")
    fun customAttributes(): Call<CustomAttributesResponse>

    @GET("organizations")
    fun organizations(): Call<OrganizationsResponse>

    @GET("organizations/{organizationId}")
    fun organization(@Path("organizationId") organizationId: Int): Call<OrganizationResponse>

    @GET("roles")
    fun roles(): Call<RolesResponse>

    @POST("gigs")
    fun createGig(@Body createGigRequest: CreateGigRequest): Call<GigResponse>

    @PATCH("gigs/{id}")
    fun updateGig(@Path("id") gigId: Int, @Body createGigRequest: CreateGigRequest):
            Call<GigResponse>

    /**
     * Every filter defaults to null, and Retrofit leaves null query parameters out, so gigs() with
     * no arguments sends no filters. Arrays repeat the key per element, e.g. roleIds [1, 2]
     * becomes by_roles[]=1&by_roles[]=2.
     */
    @GET("gigs")
    fun gigs(
        @Query("by_daterange[start_date]") startDate: String? = null,
        @Query("by_daterange[finish_date]") finishDate: String? = null,
        @Query("by_organizations[]") organizationsIds: IntArray? = null,
        @Query("by_locations[]") locationIds: IntArray? = null,
        @Query("by_roles[]") roleIds: IntArray? = null,
        @Query("by_workers[]") workerIds: IntArray? = null,
        @Query("by_statuses[]") statuses: Array<String>? = null
    ): Call<GigsResponse>

    /**
     * The include list asks the server to embed the related records in one response instead of
     * separate calls.
     */
    @GET("gigs/{id}?include=workers,invited_workers,role,location,organization," +
            "custom_gig_attributes,custom_gig_attributes.custom_attribute")
    fun gig(@Path("id") gigId: Int): Call<GigResponse>

    @GET("workers")
    fun workers(): Call<WorkersResponse>

    /**
     * Call<Void> ignores any response body, so callers only look at the status.
     */
    @POST("gig_workers/{workerId}/uninvite")
    fun unInviteWorker(
        @Path("workerId") workerId: Int,
        @Body unInviteWorkerRequestBody: UnInviteWorkerRequestBody
    ): Call<Void>

    @DELETE("gigs/{id}")
    fun removeGig(@Path("id") gigId: Int): Call<Void>

    @POST("gigs/{id}/publish")
    fun publishGig(@Path("id") gigId: Int): Call<Void>

    /**
     * This overload has no defaults, so callers must pass both filters, using null to leave one
     * out.
     */
    @GET("workers")
    fun workers(
        @Query("by_organizations[]") organizationIds: IntArray?,
        @Query("by_roles[]") roleIds: IntArray?
    ):
            Call<WorkersResponse>

    /**
     * Null arguments, roleIds included, are dropped from the query.
     */
    @GET("gig_workers")
    fun gigWorkers(
        @Query("gig_id") gigId: Int?,
        @Query("by_organization") organizationId: Int?,
        @Query("by_roles[]") roleIds: IntArray?,
        @Query("schedule[date]") scheduleDate: String?,
        @Query("schedule[start_at]") scheduleStartAt: String?,
        @Query("schedule[finish_at]") scheduleFinishAt: String?,
        @Query("schedule[night_date]") scheduleNightDate: String?,
        @Query("schedule[night_start_at]") scheduleNightStartAt: String?,
        @Query("schedule[night_finish_at]") scheduleNightFinishAt: String?,
        @Query("schedule[night]") night: Boolean?
    ): Call<WorkersResponse>

    companion object {
        // Cached client shared by every getApi caller; null means it is built on the next getApi
        // call.
        private var api: ClevergigManagerApi? = null
        /**
         * Initializes the retrofit for the magament communication
         */
        private fun createApi() {
            // Lenient parsing lets Gson accept JSON that does not strictly follow the standard.
            val gson = GsonBuilder()
                .setLenient()
                .create()

            val httpClient = OkHttpClient.Builder()
            val headersInterceptor = HeadersInterceptor()
            httpClient.addInterceptor(headersInterceptor)

            // These values are applied below in TimeUnit.MINUTES, so each limit is 3 minutes, or
            // 180 seconds.
            val connectTimeoutSeconds = 3
            val writeTimeoutSeconds = 3
            val readTimeoutSeconds = 3

            httpClient.connectTimeout(connectTimeoutSeconds.toLong(), TimeUnit.MINUTES)
                .writeTimeout(writeTimeoutSeconds.toLong(), TimeUnit.MINUTES)
                .readTimeout(readTimeoutSeconds.toLong(), TimeUnit.MINUTES)

            val retrofit: Retrofit

            // The base URL depends on whether the stored user is a client or a manager
            retrofit = if (Session.from(Utils.SharedPreferences.userType).isClient) {
                Retrofit.Builder()
                    .baseUrl(BuildConfig.CLIENTS_API_URL)
                    .client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
            } else {
                Retrofit.Builder()
                    .baseUrl(BuildConfig.MANAGERS_API_URL)
                    .client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
            }
            api = retrofit.create<ClevergigManagerApi>(ClevergigManagerApi::class.java)

        }

        fun getApi(): ClevergigManagerApi {
            if (api == null) {
                createApi()
            }
            return api!!
        }

        // Clears the cache; presenters that already stored the old instance in a field keep using
        // it.
        fun resetApi() {
            api = null
        }
    }
}
