package be.ralroren.vivesnow.ui.screens.menu.absences.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import be.ralroren.vivesnow.models.Absence

/**
 * Item content for the lazy absence list: shows one [AbsenceCard] per index.
 */
internal fun listOfAbsencesItemContent(
    listOfAbsences: List<Absence>,
    onDeleteClick: (Long) -> Unit,
    onEditClick: (Long) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val absence = listOfAbsences[index]
    AbsenceCard(
        absence = absence,
        onDeleteClick = onDeleteClick,
        onEditClick = remember(onEditClick) { ListOfAbsencesEditClick(onEditClick) }
    )
}
