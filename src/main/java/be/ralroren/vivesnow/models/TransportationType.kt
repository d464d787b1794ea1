/*
 * Lists the five modes of travel as fixed constants without data.
 */
package be.ralroren.vivesnow.models

enum class TransportationType {
    BUS, TRAIN, BIKE, FOOT, CAR
}
