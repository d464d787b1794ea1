/*
 * Declares the Retrofit contract for the app's backend REST API and builds the HTTP clients that
 * carry it out. Each suspend method maps one relative path under the base link plus "api/" to a
 * typed call: reads are decoded by Moshi into the API model types, while most writes return
 * Response<Unit> so callers see the status without a body. createRetrofit joins a 10 MiB disk
 * cache and four interceptors into one OkHttp client for this service. createIRailRetrofit builds
 * a separate client for the other base link, and both use the single shared moshi instance.
 */
package be.ralroren.vivesnow.network

import android.content.Context

import androidx.navigation.NavController

import be.ralroren.vivesnow.network.APIModels.AbsenceAPIModel
import be.ralroren.vivesnow.network.APIModels.AcademicEventAPIModel
import be.ralroren.vivesnow.network.APIModels.BusAPIModel
import be.ralroren.vivesnow.network.APIModels.CampusAPIModel
import be.ralroren.vivesnow.network.APIModels.CancelledEventAPIModel
import be.ralroren.vivesnow.network.APIModels.CourseAPIModel
import be.ralroren.vivesnow.network.APIModels.CustomEventAPIModel
import be.ralroren.vivesnow.network.APIModels.DashboardAPIModel
import be.ralroren.vivesnow.network.APIModels.EventAPIModel
import be.ralroren.vivesnow.network.APIModels.EventRegistrationAPIModel
import be.ralroren.vivesnow.network.APIModels.EventsFilterAPIModel
import be.ralroren.vivesnow.network.APIModels.FieldOfStudyAPIModel
import be.ralroren.vivesnow.network.APIModels.JwtTokenAPIModel
import be.ralroren.vivesnow.network.APIModels.LanguageInterceptor
import be.ralroren.vivesnow.network.APIModels.MeAPIModel
import be.ralroren.vivesnow.network.APIModels.MeansOfTransportationAPIModel
import be.ralroren.vivesnow.network.APIModels.MemberAPIModel
import be.ralroren.vivesnow.network.APIModels.MemberPhotoAPIModel
import be.ralroren.vivesnow.network.APIModels.ParkingQrAPIModel
import be.ralroren.vivesnow.network.APIModels.PostAbsenceAPIModel
import be.ralroren.vivesnow.network.APIModels.PostCustomEventAPIModel
import be.ralroren.vivesnow.network.APIModels.ProfileAPIModel
import be.ralroren.vivesnow.network.APIModels.PutMemberMeAPIModel
import be.ralroren.vivesnow.network.APIModels.PutStudentMeAPIModel
import be.ralroren.vivesnow.network.APIModels.RestaurantAPIModel
import be.ralroren.vivesnow.network.APIModels.StationAPIModel
import be.ralroren.vivesnow.network.APIModels.StudentAPIModel
import be.ralroren.vivesnow.network.APIModels.StudentRegistrationAPIModel
import be.ralroren.vivesnow.network.APIModels.StudyAPIModel
import be.ralroren.vivesnow.network.APIModels.StudyProposalAPIModel
import be.ralroren.vivesnow.network.APIModels.WeatherAPIModel

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.File

import okhttp3.Cache
import okhttp3.MultipartBody
import okhttp3.OkHttpClient

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit generates the implementation of this interface from a Retrofit instance built by
 * createRetrofit. Paths have no leading slash, so they resolve under the "api/" base URL rather
 * than replacing its path.
 */
interface VivesPlusApiService {

    /**
     * Both headers go out on every call, with these defaults unless the caller passes other
     * values.
     */
    @GET("dashboard")
    suspend fun getDashboard(
        @Header("os") os: String = "Android",
        @Header("version") version: String = "5.2"
    ): DashboardAPIModel

    @GET("weather")
    suspend fun getWeather(): WeatherAPIModel

    @GET("campus/{campusId}/bus")
    suspend fun getBusList(
        @Path("campusId") campusId: Int
    ): List<BusAPIModel>

    @GET("campus")
    suspend fun getCampusList(): List<CampusAPIModel>

    /**
     * The default false is still sent as onlyCampusStations=false, because only null query values
     * are left out.
     */
    @GET("stations")
    suspend fun getStationList(
        @Query("onlyCampusStations") onlyCampusStations: Boolean = false
    ): List<StationAPIModel>

    @GET("devteam/token")
    suspend fun getJwtToken(
        @Query("kulnumber") kulnumber: String
    ): JwtTokenAPIModel

    /**
     * The defaulted language comes before the required campusId, so a caller that keeps the
     * default must pass campusId by name.
     */
    @GET("restaurants")
    suspend fun getRestaurants(
        @Query("language") language: String = "nl",
        @Query("campusId") campusId: Int
    ): List<RestaurantAPIModel>

    /**
     * The JSON is decoded without a model type, so nested objects become maps and JSON numbers
     * come back as Double.
     */
    @GET("whoami")
    suspend fun getWhoAmI(): Map<String, Any>

    @GET("uurroosters")
    suspend fun getUurroosters(): List<CourseAPIModel>

    /**
     * The from and to strings are sent verbatim, so the caller chooses their date format.
     */
    @GET("events")
    suspend fun getEvents(
        @Query("from") from: String,
        @Query("to") to: String
    ): List<EventAPIModel>

    @GET("meansoftransportation")
    suspend fun getMeansOfTransportations(): List<MeansOfTransportationAPIModel>

    /**
     * The role is inserted as one URL-encoded segment; for example "students" requests
     * students/me.
     */
    @GET("{role}/me")
    suspend fun getMe(
        @Path("role") role: String
    ): MeAPIModel

    @GET("admin/absences")
    suspend fun getAbsences(): List<AbsenceAPIModel>

    @GET("admin/absences/{id}")
    suspend fun getAbsence(
        @Path("id") id: Long
    ): AbsenceAPIModel

    /**
     * A Response return means an HTTP error status does not throw, so callers must check
     * isSuccessful. Network failures still throw.
     */
    @POST("admin/absences")
    suspend fun createAbsence(
        @Body absence: PostAbsenceAPIModel
    ): Response<Unit>

    @PUT("admin/absences/{id}")
    suspend fun updateAbsence(
        @Path("id") id: Long,
        @Body absence: PostAbsenceAPIModel
    ): Response<Unit>

    @DELETE("admin/absences/{id}")
    suspend fun deleteAbsence(
        @Path("id") id: Long
    ): Response<Unit>

    @GET("events/filter")
    suspend fun getEventsFilter(): EventsFilterAPIModel

    /**
     * The same code/id path with DELETE in deleteFilter removes what this POST adds.
     */
    @POST("events/filter/{code}/{id}")
    suspend fun postFilter(
        @Path("code") code: String,
        @Path("id") id: Int
    ): Response<Unit>

    @DELETE("events/filter/{code}/{id}")
    suspend fun deleteFilter(
        @Path("code") code: String,
        @Path("id") id: Int
    ): Response<Unit>

    /**
     * Event lookups take String ids, while absences and studies use Long and campuses use Int.
     */
    @GET("events/academic/{id}")
    suspend fun getAcademicEventById(
        @Path("id") id: String
    ): AcademicEventAPIModel

    @GET("events/cancelled/{id}")
    suspend fun getCancelledEventById(
        @Path("id") id: String
    ): CancelledEventAPIModel

    @GET("events/course/{id}")
    suspend fun getCourseById(
        @Path("id") id: String
    ): CourseAPIModel

    @GET("events/custom/{id}")
    suspend fun getCustomEventById(
        @Path("id") id: String
    ): CustomEventAPIModel

    @POST("events")
    suspend fun createEvent(
        @Body event: PostCustomEventAPIModel
    ): Response<Unit>

    @PUT("events/custom/{id}")
    suspend fun updateCustomEvent(
        @Path("id") id: String,
        @Body event: PostCustomEventAPIModel
    ): Response<Unit>

    @DELETE("events/custom/{id}")
    suspend fun deleteCustomEvent(
        @Path("id") id: String
    ): Response<Unit>

    @DELETE("profile")
    suspend fun deleteAccount(): Response<Unit>

    @GET("profile")
    suspend fun getProfile(): ProfileAPIModel

    @GET("members/me")
    suspend fun getMemberProfile(): MemberAPIModel

    @POST("members/me/photo")
    @Multipart
    suspend fun postMemberPhoto(@Part file: MultipartBody.Part): Response<Unit>

    @PUT("members/me/photo/rotate")
    suspend fun rotatePhoto(): MemberPhotoAPIModel

    @POST("events/{eventType}/{eventId}/registrations")
    suspend fun registerAttendee(
        @Path("eventType") eventType: String,
        @Path("eventId") eventId: String,
        @Body attendee: PostAttendeeAPIModel
    ): Response<Unit>

    /**
     * Uses the same path as getAllAttendees but adds sort=desc&size=5 by default. getAllAttendees
     * sends neither parameter.
     */
    @GET("events/{eventType}/{eventId}/registrations")
    suspend fun getLastFiveAttendees(
        @Path("eventType") eventType: String,
        @Path("eventId") eventId: String,
        @Query("sort") sort: String = "desc",
        @Query("size") size: Int = 5
    ): EventRegistrationAPIModel

    @GET("events/{eventType}/{eventId}/registrations")
    suspend fun getAllAttendees(
        @Path("eventType") eventType: String,
        @Path("eventId") eventId: String
    ): EventRegistrationAPIModel

    /**
     * The trailing comma after eventId is allowed by Kotlin and has no effect on the request.
     */
    @POST("events/{eventType}/{eventId}/registrations/mail")
    suspend fun sendMailOfAttendees(
        @Path("eventType") eventType: String,
        @Path("eventId") eventId: String,
    ): Response<Unit>

    @PUT("members/me")
    suspend fun putMember(
        @Body putMemberMeAPIModel: PutMemberMeAPIModel,
    ): Response<Unit>

    @PUT("students/me")
    suspend fun putStudent(
        @Body putStudentMeAPIModel: PutStudentMeAPIModel,
    ): Response<Unit>

    @GET("students/me")
    suspend fun getStudentProfile(): StudentAPIModel

    @GET("students/me/registrations")
    suspend fun getStudentRegistrations(): List<StudentRegistrationAPIModel>

    @GET("qrcodes/parking/xpo")
    suspend fun getParkingQr(): ParkingQrAPIModel

    /**
     * A null name is left out of the query string, so the default call sends only
     * showMyStudies=false.
     */
    @GET("studies")
    suspend fun getAllStudies(
        @Query("name") name: String? = null,
        @Query("showMyStudies") showMyStudies: Boolean = false
    ): List<StudyAPIModel>

    @GET("members/me/studies")
    suspend fun getStudiesForMember(): List<StudyAPIModel>

    @GET("fieldofstudies")
    suspend fun getFieldOfStudies(): List<FieldOfStudyAPIModel>

    @GET("fieldofstudies/{id}")
    suspend fun getFieldOfStudy(
        @Path("id") id: Int
    ): FieldOfStudyAPIModel

    @DELETE("members/me/studies/{id}")
    suspend fun deleteStudy(
        @Path("id") id: Long
    ): Response<Unit>

    @POST("members/me/studies/{id}")
    suspend fun postStudy(
        @Path("id") id: Long
    ): Response<Unit>

    /**
     * Only fieldOfStudyId is required. A list such as [1, 4] is sent as repeated parameters,
     * campusIds=1&campusIds=4, and null filters are omitted.
     */
    @GET("members/search")
    suspend fun searchMembers(
        @Query("fieldOfStudyId") fieldOfStudyId: Int,
        @Query("name") name: String? = null,
        @Query("opleidingId") opleidingId: Int? = null,
        @Query("campusIds") campusIds: List<Int>? = null
    ): List<MemberAPIModel>

    /**
     * Decodes into MeAPIModel, the same type that getMe returns.
     */
    @GET("members/{kulNumber}")
    suspend fun getMemberByKulNumber(
        @Path("kulNumber") kulNumber: String
    ): MeAPIModel

    @GET("members/me/studyproposals")
    suspend fun getStudyProposals(): List<StudyProposalAPIModel>

    @PUT("members/me/studyproposals/{id}/accepted")
    suspend fun acceptStudyProposalById(
        @Path("id") id: Long
    ): Response<Unit>

    @PUT("members/me/studyproposals/{id}/declined")
    suspend fun declineStudyProposalById(
        @Path("id") id: Long
    ): Response<Unit>
}

/**
 * A single Moshi instance shared by both Retrofit builders. addLast puts the reflection-based
 * Kotlin adapter behind the built-in adapters, so it only handles classes nothing else covers,
 * using Kotlin constructor defaults and nullability.
 */
val moshi = Moshi.Builder()
    .addLast(KotlinJsonAdapterFactory())
    .build()

fun createCache(context: Context): Cache {
    // 10 × 1024 × 1024 gives 10,485,760 bytes. The L suffix keeps the product a Long, as Cache
    // expects.
    val cacheSize = 10L * 1024 * 1024
    // The cache sits in the app's cache directory, which Android may clear when storage is low.
    val cacheDir = File(context.cacheDir, "http_cache")
    return Cache(cacheDir, cacheSize)
}

fun createRetrofit(context: Context, navController: NavController): Retrofit {
    // Retrofit rejects a base URL that does not end in "/". Appending "api/" keeps the result
    // valid, provided the configured link itself ends with "/".
    val apiUrl = be.ralroren.vivesnow.BuildConfig.VIVESPLUS_BASE_LINK + "api/"

    val cache = createCache(context)

    // Application interceptors run in the order they are added, before the cache is consulted. The
    // network interceptor runs only when a request actually reaches the network, not when the
    // response comes from the cache.
    val client = OkHttpClient.Builder()
        .cache(cache)
        .addInterceptor(AuthInterceptor(context))
        .addInterceptor(LanguageInterceptor(context))
        .addInterceptor(LogoutInterceptor(context, navController))
        .addNetworkInterceptor(OfflineCacheInterceptor(context))
        .build()

    // The Moshi converter decodes response bodies into the models and encodes @Body parameters as
    // JSON.
    return Retrofit.Builder()
        .baseUrl(apiUrl)
        .client(client)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
}

/**
 * No client is set, so Retrofit uses a default OkHttpClient with no cache and none of the
 * interceptors. The base link is used as is and must end with "/".
 */
fun createIRailRetrofit(): Retrofit {
    val apiUrl = be.ralroren.vivesnow.BuildConfig.IRAIL_BASE_LINK

    return Retrofit.Builder()
        .baseUrl(apiUrl)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
}
