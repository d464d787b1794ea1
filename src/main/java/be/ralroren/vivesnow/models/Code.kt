/*
 * Lists three code kinds: campus, FOS and study.
 */
package be.ralroren.vivesnow.models

enum class Code {
    CAMPUS,
    FOS,
    STUDY
}
