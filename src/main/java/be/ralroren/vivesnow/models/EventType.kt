/*
 * Event kinds; convertStringToEventType matches API type strings to these names, ignoring case.
 */
package be.ralroren.vivesnow.models

enum class EventType {
    COURSE,
    CANCELLED,
    ACADEMIC,
    CUSTOM,
    EMPTY
}
