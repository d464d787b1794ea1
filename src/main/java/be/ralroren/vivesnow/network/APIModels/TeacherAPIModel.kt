/*
 * Teacher record whose id is a String, unlike the Long study ids.
 */
package be.ralroren.vivesnow.network.APIModels

data class TeacherAPIModel(
    val absent: Boolean,
    val id: String,
    val name: String,
    val kulNumber: String
)
