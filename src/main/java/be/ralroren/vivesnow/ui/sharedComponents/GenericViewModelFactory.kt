package be.ralroren.vivesnow.ui.sharedComponents

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds a ViewModel through its (Context) constructor. The application context is passed, so a
 * ViewModel that keeps it does not hold on to an activity.
 */
class GenericViewModelFactory<T : ViewModel>(
    private val context: Context,
    private val modelClass: Class<T>
) : ViewModelProvider.Factory {
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM =
        modelClass.cast(this.modelClass.getConstructor(Context::class.java).newInstance(context.applicationContext))!!
}
