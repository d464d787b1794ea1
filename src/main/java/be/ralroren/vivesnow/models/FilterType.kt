/*
 * Lists three filter kinds: campusses, studies and fields of study.
 */
package be.ralroren.vivesnow.models

enum class FilterType {
    CAMPUSSES,
    STUDIES,
    FIELD_OF_STUDIES
}
