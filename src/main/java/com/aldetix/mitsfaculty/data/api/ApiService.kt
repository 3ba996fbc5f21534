/*
 * Retrofit contract for the faculty backend: each method binds an HTTP verb and a path to a
 * request and a result type. The paths are relative, so Retrofit resolves them against the base
 * URL that ApiClient and TokenAuthenticator each pass to their builders. ApiClient.getService
 * hands out one shared instance whose client adds the secret and bearer headers. Every method
 * except refreshToken is a suspend function returning Response, so callers check isSuccessful and
 * body() themselves and get no exception for HTTP errors.
 */
package com.aldetix.mitsfaculty.data.api

import com.aldetix.mitsfaculty.data.model.Achievement
import com.aldetix.mitsfaculty.data.model.AppNotification
import com.aldetix.mitsfaculty.data.model.AppVersionCheck
import com.aldetix.mitsfaculty.data.model.CompleteProfile
import com.aldetix.mitsfaculty.data.model.Consultancy
import com.aldetix.mitsfaculty.data.model.ExtensionWork
import com.aldetix.mitsfaculty.data.model.FCMDeviceRegisterRequest
import com.aldetix.mitsfaculty.data.model.FCMDeviceRegisterResponse
import com.aldetix.mitsfaculty.data.model.FacAchType
import com.aldetix.mitsfaculty.data.model.FacAdminRole
import com.aldetix.mitsfaculty.data.model.FacultyActivitiesSummaryResponse
import com.aldetix.mitsfaculty.data.model.FacultyEvent
import com.aldetix.mitsfaculty.data.model.FacultyProfile
import com.aldetix.mitsfaculty.data.model.FundedProgram
import com.aldetix.mitsfaculty.data.model.MentoringComment
import com.aldetix.mitsfaculty.data.model.Pbas
import com.aldetix.mitsfaculty.data.model.PbasScoreResponse
import com.aldetix.mitsfaculty.data.model.Project
import com.aldetix.mitsfaculty.data.model.Publication
import com.aldetix.mitsfaculty.data.model.Startup
import com.aldetix.mitsfaculty.data.model.StudentMentee
import com.aldetix.mitsfaculty.data.model.TokenRefreshRequest
import com.aldetix.mitsfaculty.data.model.TokenRefreshResponse
import com.aldetix.mitsfaculty.data.model.TokenRequest
import com.aldetix.mitsfaculty.data.model.TokenResponse

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Gson, added by both builders, turns the Body parameters into JSON and the response bodies into
 * the declared model types.
 */
interface ApiService {

    // ── Auth ──────────────────────────────────────────────────────────────
    @POST("api/v1/auth/login/")
    suspend fun login(@Body request: TokenRequest): Response<TokenResponse>

    /**
     * Not a suspend function: TokenAuthenticator calls execute() on the Call and blocks on the
     * OkHttp thread that got the 401. It builds this service on its own client, which has no
     * bearer header and no authenticator, so a failed refresh cannot start another refresh.
     */
    @POST("api/token/refresh/")
    fun refreshToken(@Body request: TokenRefreshRequest): Call<TokenRefreshResponse>

    // ── Faculty Profile ───────────────────────────────────────────────────
    @GET("api/v1/faculty/profile/")
    suspend fun getProfile(): Response<FacultyProfile>

    /**
     * Gson writes the map as a flat JSON object, so only the keys in it are sent; mapOf("phone" to
     * "x") sends one field. Every value must be a String, so numbers and nested objects cannot go
     * through this method.
     */
    @PATCH("api/v1/faculty/profile/")
    suspend fun updateProfile(@Body updates: Map<String, String>): Response<FacultyProfile>

    /**
     * Returns one CompleteProfile object, a different model from the FacultyProfile that
     * getProfile and updateProfile use.
     */
    @GET("api/v1/faculty/complete/")
    suspend fun getCompleteProfile(): Response<CompleteProfile>

    // ── Publications ──────────────────────────────────────────────────────
    @GET("api/v1/faculty/publications/")
    suspend fun getPublications(): Response<List<Publication>>

    /**
     * Shares its path with getPublications; only the verb tells the server to create rather than
     * list.
     */
    @POST("api/v1/faculty/publications/")
    suspend fun createPublication(@Body publication: Publication): Response<Publication>


    /**
     * The doi argument is sent unchanged as the doi query parameter, and the result is a single
     * Publication, not a list.
     */
    @GET("api/v1/faculty/publications/resolve-doi/")
    suspend fun resolveDoi(@Query("doi") doi: String): Response<Publication>


    // ── Patents ───────────────────────────────────────────────────────────
    @GET("api/v1/faculty/patents/")
    suspend fun getPatents(): Response<List<Publication>>

    /**
     * Patents use the Publication model for both listing and creating, the same as publications.
     */
    @POST("api/v1/faculty/patents/")
    suspend fun createPatent(@Body patent: Publication): Response<Publication>

    // ── Projects ──────────────────────────────────────────────────────────
    @GET("api/v1/faculty/projects/")
    suspend fun getProjects(): Response<List<Project>>

    /**
     * POST on the same path as getProjects; the response holds the Project as the server stored
     * it.
     */
    @POST("api/v1/faculty/projects/")
    suspend fun createProject(@Body project: Project): Response<Project>

    // ── Achievements ──────────────────────────────────────────────────────
    @GET("api/v1/faculty/achievements/")
    suspend fun getAchievements(): Response<List<Achievement>>

    /**
     * Sends an Achievement built by the caller; getAchievementTypes below returns FacAchType
     * entries.
     */
    @POST("api/v1/faculty/achievements/")
    suspend fun createAchievement(@Body achievement: Achievement): Response<Achievement>

    /**
     * Returns FacAchType entries, a model separate from Achievement.
     */
    @GET("api/v1/faculty/achievement-types/")
    suspend fun getAchievementTypes(): Response<List<FacAchType>>

    // ── Consultancies ─────────────────────────────────────────────────────
    @GET("api/v1/faculty/consultancies/")
    suspend fun getConsultancies(): Response<List<Consultancy>>

    /**
     * Creates one consultancy and returns it.
     */
    @POST("api/v1/faculty/consultancies/")
    suspend fun createConsultancy(@Body consultancy: Consultancy): Response<Consultancy>

    // ── Startups ──────────────────────────────────────────────────────────
    @GET("api/v1/faculty/startups/")
    suspend fun getStartups(): Response<List<Startup>>

    /**
     * Creates one startup and returns it.
     */
    @POST("api/v1/faculty/startups/")
    suspend fun createStartup(@Body startup: Startup): Response<Startup>

    // ── Funded Programs ───────────────────────────────────────────────────
    @GET("api/v1/faculty/programs/")
    suspend fun getFundedPrograms(): Response<List<FundedProgram>>

    /**
     * The path is programs/, but the model is FundedProgram.
     */
    @POST("api/v1/faculty/programs/")
    suspend fun createFundedProgram(@Body program: FundedProgram): Response<FundedProgram>

    // ── Extension Works ───────────────────────────────────────────────────
    @GET("api/v1/faculty/extensions/")
    suspend fun getExtensionWorks(): Response<List<ExtensionWork>>

    /**
     * The path is extensions/, but the model is ExtensionWork.
     */
    @POST("api/v1/faculty/extensions/")
    suspend fun createExtensionWork(@Body entry: ExtensionWork): Response<ExtensionWork>

    // ── Admin Roles ───────────────────────────────────────────────────────
    @GET("api/v1/faculty/admin-roles/")
    suspend fun getAdminRoles(): Response<List<FacAdminRole>>

    /**
     * Creates one FacAdminRole and returns it.
     */
    @POST("api/v1/faculty/admin-roles/")
    suspend fun createAdminRole(@Body entry: FacAdminRole): Response<FacAdminRole>

    // ── Faculty Events ────────────────────────────────────────────────────
    @GET("api/v1/faculty/events/")
    suspend fun getEvents(): Response<List<FacultyEvent>>


    // ── PBAS ──────────────────────────────────────────────────────────────
    @GET("api/v1/faculty/pbas/")
    suspend fun getPbasSubmissions(): Response<List<Pbas>>

    /**
     * ay is sent unchanged as a query parameter; a null ay is left out and the server answers for
     * its current year.
     */
    @GET("api/v1/faculty/pbas-score/")
    suspend fun getPbasScores(
        @Query("ay") ay: String? = null
    ): Response<PbasScoreResponse>

    /**
     * POST on the pbas/ path used by getPbasSubmissions, not on pbas-score/.
     */
    @POST("api/v1/faculty/pbas/")
    suspend fun createPbasSubmission(@Body entry: Pbas): Response<Pbas>

    // ── Faculty Activities Full Summary ──────────────────────────────────
    @GET("api/v1/faculty/activities-summary/")
    suspend fun getActivitiesSummary(): Response<FacultyActivitiesSummaryResponse>

    // ── Mentees ───────────────────────────────────────────────────────────
    @GET("api/v1/faculty/mentees/")
    suspend fun getMentees(): Response<List<StudentMentee>>

    /**
     * Retrofit puts roll into the path as one encoded segment. The result uses StudentMentee, the
     * same model as the items in getMentees.
     */
    @GET("api/v1/students/{roll}/")
    suspend fun getStudentProfile(@Path("roll") roll: String): Response<StudentMentee>

    // ── Comments ──────────────────────────────────────────────────────────
    @GET("api/v1/students/{roll}/comments/")
    suspend fun getMenteeComments(@Path("roll") roll: String): Response<List<MentoringComment>>

    /**
     * The same roll sets the path for both reading and adding comments; the new MentoringComment
     * goes in the body.
     */
    @POST("api/v1/students/{roll}/comments/")
    suspend fun addMenteeComment(
        @Path("roll") roll: String,
        @Body comment: MentoringComment
    ): Response<MentoringComment>

    // ── Notifications ─────────────────────────────────────────────────────
    @GET("api/v1/notifications/")
    suspend fun getNotifications(): Response<List<AppNotification>>

    // ── App Version ───────────────────────────────────────────────────────
    @GET("api/v1/app/check-update/")
    suspend fun checkUpdate(): Response<AppVersionCheck>

    // ── FCM ───────────────────────────────────────────────────────────────
    @POST("api/v1/devices/register/")
    suspend fun registerFCMToken(@Body request: FCMDeviceRegisterRequest): Response<FCMDeviceRegisterResponse>
}
