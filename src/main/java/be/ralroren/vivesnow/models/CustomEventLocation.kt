/*
 * Wraps the location description that each custom event carries.
 */
package be.ralroren.vivesnow.models

data class CustomEventLocation(
    val description: String
)
