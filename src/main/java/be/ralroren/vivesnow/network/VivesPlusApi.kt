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
     * Built on first access and cached, so a later initialize does not replace it; access before
     * initialize throws.
     */
    val vivesPlusApiService: VivesPlusApiService by lazy {
        retrofit?.create(VivesPlusApiService::class.java)
            ?: throw IllegalStateException("VivesPlusApiService not initialized")
    }
    val iRailApiService: IRailApiService by lazy {
        iRailRetrofit?.create(IRailApiService::class.java)
            ?: throw IllegalStateException("IRailApiService not initialized")
    }
}
