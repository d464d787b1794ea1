package be.ralroren.vivesnow.ui.screens.schedule.event.custom

/**
 * Sealed interface for API state of a custom event creation or editing.
 */
sealed interface CreateEditCustomEventAPIState {
    /**
     * Each state is a single shared instance, and Error carries no cause.
     */
    data object Success : CreateEditCustomEventAPIState
    data object Loading : CreateEditCustomEventAPIState
    data object Error : CreateEditCustomEventAPIState
}
