/*
 * A separate serializable, argument-free Screen singleton, distinct from Campus.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
object CampusINIT : Screen
