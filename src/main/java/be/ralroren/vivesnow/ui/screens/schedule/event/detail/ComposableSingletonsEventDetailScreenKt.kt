package be.ralroren.vivesnow.ui.screens.schedule.event.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import be.ralroren.vivesnow.R

object ComposableSingletonsEventDetailScreenKt {
    /**
     * Button row content with an 8 dp gap before the cancel label. It is held as a single instance
     * in this object, not rebuilt on every use.
     */
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Spacer(Modifier.width(8.dp))
        Text(stringResource(R.string.cancel))
    }
}
