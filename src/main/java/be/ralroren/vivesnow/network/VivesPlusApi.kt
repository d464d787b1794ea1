package be.ralroren.vivesnow.network

import android.content.Context
import androidx.navigation.NavController
import retrofit2.Retrofit

object VivesPlusApi {
    private var retrofit: Retrofit? = null
    private var iRailRetrofit: Retrofit? = null

    fun initialize(context: Context, navController: NavController) {
        retrofit = createRetrofit(context, navController)
        iRailRetrofit = createIRailRetrofit()
    }

    /**
     * Built from the Retrofit of the latest initialize, so a new activity's context and
     * NavController are used; access before initialize throws.
     */
    val vivesPlusApiService: VivesPlusApiService
        get() = retrofit?.create(VivesPlusApiService::class.java)
            ?: throw IllegalStateException("VivesPlusApiService not initialized")
    val iRailApiService: IRailApiService
        get() = iRailRetrofit?.create(IRailApiService::class.java)
            ?: throw IllegalStateException("IRailApiService not initialized")
}
