package be.ralroren.vivesnow.ui.screens.menu.settings.studies.currentStudies

/**
 * Sealed interface representing the different states of API calls related to current studies.
 * This sealed interface allows for better type safety and exhaustive when checks.
 *
 * @property Error Represents an error state during API calls.
 * @property Loading Represents a loading state during API calls.
 * @property Success Represents a successful state after API calls have completed without errors.
 */
sealed interface CurrentStudiesAPIState {

    /**
     * Represents an error state during API calls.
     */
    data object Error : CurrentStudiesAPIState

    /**
     * Represents a loading state during API calls.
     */
    data object Loading : CurrentStudiesAPIState

    /**
     * Represents a successful state after API calls have completed without errors.
     */
    data object Success : CurrentStudiesAPIState
}
