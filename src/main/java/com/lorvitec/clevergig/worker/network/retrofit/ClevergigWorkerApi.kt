/*
 * Declares the worker app's HTTP endpoints as a Retrofit interface and builds one shared
 * implementation in the companion object. Callers take `api`, call a method to get a `Call`, and
 * then execute or enqueue it. Every request passes through `HeadersInterceptor`, and JSON bodies
 * are read and written by a lenient Gson converter. The gig-list endpoints share the same set of
 * optional date, organization, client and role filters. Endpoints that ask for related data add a
 * fixed `include` list to their path.
 */
package com.lorvitec.clevergig.worker.network.retrofit

import com.lorvitec.clevergig.BuildConfig
import com.lorvitec.clevergig.shared.network.models.AddCommentToGigRequest
import com.lorvitec.clevergig.shared.network.models.AddCommentToWorklogRequest
import com.lorvitec.clevergig.shared.network.models.GigGroupResponse
import com.lorvitec.clevergig.shared.network.models.GigResponse
import com.lorvitec.clevergig.shared.network.models.GigsResponse
import com.lorvitec.clevergig.shared.network.models.OrganizationsResponse
import com.lorvitec.clevergig.shared.network.models.RemoveAttachmentRequest
import com.lorvitec.clevergig.shared.network.models.Session
import com.lorvitec.clevergig.shared.network.models.SetNewPasswordRequest
import com.lorvitec.clevergig.shared.network.models.SetNewPasswordResponse
import com.lorvitec.clevergig.shared.network.models.UpdateTokenRequest
import com.lorvitec.clevergig.shared.network.models.UpdateWorklogRequest
import com.lorvitec.clevergig.shared.network.models.UpdateWorklogResponse
import com.lorvitec.clevergig.shared.network.models.UploadImageAttachmentRequest
import com.lorvitec.clevergig.shared.network.models.WorkerLocationRequest
import com.lorvitec.clevergig.shared.network.models.WorkerLocationResponse
import com.lorvitec.clevergig.shared.network.models.WorkerRequest
import com.lorvitec.clevergig.shared.network.models.WorkerResponse
import com.lorvitec.clevergig.shared.network.retrofit.HeadersInterceptor
import com.lorvitec.clevergig.worker.network.models.AgenciesResponse
import com.lorvitec.clevergig.worker.network.models.AgencyResponse
import com.lorvitec.clevergig.worker.network.models.CreateTimeOffRequest
import com.lorvitec.clevergig.worker.network.models.CreateTimeOffResponse
import com.lorvitec.clevergig.worker.network.models.DeleteTimeOffRequest
import com.lorvitec.clevergig.worker.network.models.TimeOffResponse
import com.lorvitec.clevergig.worker.network.models.UpdateTimeOffRequest
import com.lorvitec.clevergig.worker.network.models.UpdateTimeOffResponse
import com.google.gson.GsonBuilder
import kotlin.Unit
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

interface ClevergigWorkerApi {
    companion object {
        /**
         * Built once, when the companion object is first used. Relative paths like "gigs" resolve
         * against `WORKERS_API_URL`, and Retrofit rejects a base URL whose path does not end in
         * "/".
         */
        val api: ClevergigWorkerApi = Retrofit.Builder()
            .baseUrl(BuildConfig.WORKERS_API_URL)
            .client(
                OkHttpClient.Builder().apply {
                    // Added as an application interceptor, so it runs once for each call, and its
                    // headers reach every endpoint below.
                    addInterceptor(HeadersInterceptor())
                    // Connect, write and read each get three minutes, so a stalled request can
                    // block its caller for several minutes before it fails with a timeout.
                    connectTimeout(3, TimeUnit.MINUTES)
                    writeTimeout(3, TimeUnit.MINUTES)
                    readTimeout(3, TimeUnit.MINUTES)
                }.build()
            )
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .setLenient()
                        .create()
                )
            )
            .build()
            .create(ClevergigWorkerApi::class.java)
    }

    @FormUrlEncoded
    @POST("token_session")
    fun loginWithCode(@Field("secret_token") code: String): Call<Session>

    /**
     * The default `include` value applies only when Kotlin callers omit the argument. The other
     * `profile` overload fixes its own include list in the path.
     */
    @GET("profile")
    fun profile(@Query("include") include: String = "clients,roles,location"): Call<WorkerResponse>

    /**
     * Retrofit leaves out null query values, so unset filters are simply absent. An `IntArray`
     * repeats its key, so `intArrayOf(3, 7)` becomes `by_organizations[]=3&by_organizations[]=7`.
     */
    @GET("gigs")
    fun gigs(
        @Query("page") page: Int,
        @Query("by_daterange[start_date]") startDate: String? = null,
        @Query("by_daterange[finish_date]") finishDate: String? = null,
        @Query("by_organizations[]") organizationsIds: IntArray? = null,
        @Query("by_clients[]") agenciesIds: IntArray? = null,
        @Query("by_roles[]") roleIds: IntArray? = null,
    ): Call<GigsResponse>

    /**
     * Takes no page parameter, so accepted gigs come back without paging. The date arguments must
     * be passed, but null still drops them from the URL.
     */
    @GET("accepted_gigs")
    fun upcomingGigs(
        @Query("by_daterange[start_date]") startDate: String?,
        @Query("by_daterange[finish_date]") finishDate: String?,
        @Query("by_organizations[]") organizationsIds: IntArray? = null,
        @Query("by_clients[]") agenciesIds: IntArray? = null,
        @Query("by_roles[]") roleIds: IntArray? = null
    ): Call<GigsResponse>

    @GET("applied_gigs")
    fun appliedGigs(
        @Query("page") page: Int,
        @Query("by_daterange[start_date]") startDate: String? = null,
        @Query("by_daterange[finish_date]") finishDate: String? = null,
        @Query("by_organizations[]") organizationsIds: IntArray? = null,
        @Query("by_clients[]") agenciesIds: IntArray? = null,
        @Query("by_roles[]") roleIds: IntArray? = null,
    ): Call<GigsResponse>

    /**
     * `{id}` is replaced by the URL-encoded gig id. The long include list stays fixed for every
     * call.
     */
    @GET("gigs/{id}?include=documents,location,role,workers,organization,comments,gig_group,expense_types,gig_category,gig_category_time_occasion,worklogs,worklogs.comments,worklogs.documents,worklogs.expenses,custom_gig_attributes,custom_gig_attributes.custom_attribute,organization.custom_organization_attributes,organization.custom_organization_attributes.custom_attribute")
    fun gig(@Path("id") gigId: Int): Call<GigResponse>

    /**
     * Differs from the other `profile` only in its parameters. The static `include=gigs,time_offs`
     * is kept and the four date ranges are appended after it, each left out when null.
     */
    @GET("profile?include=gigs,time_offs")
    fun profile(
        @Query("by_gig_daterange[start_date]") gigsStartDate: String?,
        @Query("by_gig_daterange[finish_date]") gigsFinishDate: String?,
        @Query("by_time_off_daterange[start_date]") timeOffsStartDate: String?,
        @Query("by_time_off_daterange[finish_date]") timeOffsEndDate: String?,
    ): Call<WorkerResponse>

    /**
     * A null `forceAccept` leaves the `force_accept` field out of the form body entirely.
     */
    @FormUrlEncoded
    @POST("accepted_gigs")
    fun acceptGig(
        @Field("gig_id") shiftId: Int,
        @Field("force_accept") forceAccept: Int?
    ): Call<GigResponse>

    /**
     * `Call<Void>` discards any response body, so callers can only check the status.
     */
    @POST("gigs/{id}/decline")
    fun declineGig(@Path("id") shiftId: Int): Call<Void>

    @POST("applied_gigs/{id}/refuse")
    fun refuseGig(@Path("id") shiftId: Int): Call<Void>

    /**
     * Sends the same `WorkerRequest` type as `updatePhoto`, only to a different path.
     */
    @PATCH("profile")
    fun updateProfile(@Body workerRequest: WorkerRequest): Call<WorkerResponse>

    @PATCH("photo")
    fun updatePhoto(@Body workerRequest: WorkerRequest): Call<WorkerResponse>

    @POST("devices")
    fun registerFCMToken(@Body updateTokenRequest: UpdateTokenRequest): Call<Void>

    @POST("password")
    fun setPassword(@Body setNewPasswordRequest: SetNewPasswordRequest): Call<SetNewPasswordResponse>

    @GET("completed_gigs")
    fun completedGigs(
        @Query("page") page: Int,
        @Query("by_daterange[start_date]") startDate: String? = null,
        @Query("by_daterange[finish_date]") finishDate: String? = null,
        @Query("by_organizations[]") organizationsIds: IntArray? = null,
        @Query("by_clients[]") agenciesIds: IntArray? = null,
        @Query("by_roles[]") roleIds: IntArray? = null
    ): Call<GigsResponse>

    @GET("agency_informations")
    fun agencies(): Call<AgenciesResponse>

    @GET("agency_information")
    fun agency(@Query("id") agencyId: Int): Call<AgencyResponse>

    @GET("organizations")
    fun organizations(): Call<OrganizationsResponse>

    /**
     * Both the worklog id in the path and the JSON body are required.
     */
    @PATCH("worklogs/{id}")
    fun updateWorklog(
        @Path("id") worklogId: Int,
        @Body worklogRequest: UpdateWorklogRequest
    ): Call<UpdateWorklogResponse>

    @POST("time_offs")
    fun createTimeOff(@Body createTimeOffRequest: CreateTimeOffRequest): Call<CreateTimeOffResponse>

    /**
     * Patches the same worklog resource as `updateWorklog`, but with an attachment body, and asks
     * for the worklog's documents in the reply.
     */
    @PATCH("worklogs/{id}?include=documents")
    fun uploadImageAttachment(
        @Path("id") worklogId: Int,
        @Body request: UploadImageAttachmentRequest
    ): Call<UpdateWorklogResponse>

    @HTTP(method = "DELETE", path = "worklogs/{id}/destroy_attachments", hasBody = true)
    fun removeImageAttachment(
        @Path("id") worklogId: Int,
        @Body request: RemoveAttachmentRequest
    ): Call<Unit>

    @POST("worklog_comments")
    fun addCommentToWorklog(@Body addCommentToWorklogRequest: AddCommentToWorklogRequest): Call<Void>

    /**
     * Time-off ids are `Long`, while gig and worklog ids are `Int`. A null date leaves the
     * `time_off[date]` query out.
     */
    @GET("time_offs/{id}")
    fun timeOff(
        @Path("id") timeOffId: Long,
        @Query("time_off[date]") date: String?,
    ): Call<TimeOffResponse>

    @PATCH("time_offs/{id}")
    fun updateTimeOff(
        @Path("id") timeOffId: Long,
        @Body updateTimeOffRequest: UpdateTimeOffRequest
    ): Call<UpdateTimeOffResponse>

    @HTTP(method = "DELETE", path = "time_offs/{id}", hasBody = true)
    fun deleteTimeOff(
        @Path("id") timeOffId: Long,
        @Body deleteTimeOffRequest: DeleteTimeOffRequest
    ): Call<Unit>

    /**
     * Returns the gig group together with its gigs through `include=gigs`.
     */
    @GET("gig_groups/{id}?include=gigs")
    fun groupGigs(
        @Path("id") gigGroupId: Int
    ): Call<GigGroupResponse>

    /**
     * `Call<Any>` makes Gson decode whatever JSON comes back into generic maps and lists, so
     * callers get no typed result.
     */
    @POST("location")
    fun createLocation(@Body location: WorkerLocationRequest): Call<Any>

    /**
     * The query text is sent URL-encoded as `input`.
     */
    @GET("location/search")
    fun searchLocation(@Query("input") query: String): Call<WorkerLocationResponse>

    @PATCH("location")
    fun updateLocation(@Body location: WorkerLocationRequest): Call<Any>

    /**
     * The gig id travels as the `id` query parameter, while the comment itself goes in the JSON
     * body.
     */
    @POST("gig_comments")
    fun addCommentToGig(
        @Query("id") gigId: Int,
        @Body addCommentToGigRequest: AddCommentToGigRequest
    ): Call<Any>

}
