/*
 * Checks how TrainVM turns an API Connection into times, delays, duration, platform and
 * cancellation flags, train types and legs. The helpers build Departure, Arrival and Via with
 * numeric fields as strings, as the API sends them, and place each stop ten minutes after the
 * previous one.
 */
package be.ralroren.vivesnow.ui.screens.publicTransport

import be.ralroren.vivesnow.network.APIModels.Arrival
import be.ralroren.vivesnow.network.APIModels.Connection
import be.ralroren.vivesnow.network.APIModels.Departure
import be.ralroren.vivesnow.network.APIModels.PlatformInfo
import be.ralroren.vivesnow.network.APIModels.Stop
import be.ralroren.vivesnow.network.APIModels.Stops
import be.ralroren.vivesnow.network.APIModels.VehicleInfo
import be.ralroren.vivesnow.network.APIModels.Via
import be.ralroren.vivesnow.network.APIModels.Vias
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.time.Duration.Companion.minutes

class TrainVMTest {
    /**
     * The vehicle number is the digits of the name, so "S3205" gives "3205"; the train type is
     * passed in separately.
     */
    private fun vehicle(type: String, name: String) = VehicleInfo("BE.NMBS.$name", name, name.filter { it.isDigit() }, type, null, null, null)

    /**
     * The stop at index i leaves at time + 600 × (i + 1), so the stops are 10, 20, … minutes after
     * the departure, each with a fixed 60 in the delay position.
     */
    private fun departure(station: String, time: Long, train: String, type: String, delay: Long = 0, platformNormal: String = "1",
                          canceled: String = "0", stops: List<String> = emptyList()) =
        Departure(delay.toString(), station, null, time.toString(), null, vehicle(type, train), "4", PlatformInfo("4", platformNormal), canceled,
            Stops(stops.size.toString(), stops.mapIndexed { i, s ->
                Stop(i.toString(), s, null, null, "0", "0", (time + 600 * (i + 1)).toString(), "0", "60", "0", "0", "0", "1", null)
            }), null, null, "0", "0", null)

    private fun arrival(station: String, time: Long, delay: Long = 0, canceled: String = "0") =
        Arrival(delay.toString(), station, null, time.toString(), null, null, "7", PlatformInfo("7", "1"), canceled, null, "0", "0", null)

    /**
     * The via's time at the station is leavesAt − arrivesAt; for Gent-Sint-Pieters that is 2100 −
     * 1800 = 300.
     */
    private fun via(station: String, arrivesAt: Long, leavesAt: Long, train: String, type: String) =
        Via("0", arrival(station, arrivesAt), departure(station, leavesAt, train, type), (leavesAt - arrivesAt).toString(), station, null, null, null)

    @Test
    fun aDirectTrainIsOneLegWithItsStopsDelayPlatformChangeAndCancellation() {
        val train = TrainVM(Connection(null, "0", departure("Brugge", 1000, "S3205", "S", delay = 180, platformNormal = "0", canceled = "1",
            stops = listOf("Lichtervelde", "Roeselare")), arrival("Kortrijk", 3400, delay = 120), null, "2400", null, null))

        // departureTime stays the raw epoch-second value 1000, not a Duration.
        assertEquals(1000L, train.departureTime)
        // Delays are read as seconds: 180 becomes 3 minutes and 120 becomes 2 minutes.
        assertEquals(3.minutes, train.departureDelay)
        assertEquals(2.minutes, train.arrivalDelay)
        // The duration string "2400" is 2400 s, which is 40 minutes and equals 3400 − 1000.
        assertEquals(40.minutes, train.duration)
        // A normal-platform flag of "0" gives false, as a platform change would show.
        assertFalse(train.departurePlatformNormal)
        // The canceled flag "1" on the departure alone marks the whole connection cancelled.
        assertTrue(train.isCanceled)
        // Type "S" maps to STRAIN.
        assertEquals(listOf(TrainType.STRAIN), train.trainTypes)
        // Without vias the connection is one leg from the departure station to the arrival
        // station.
        val leg = train.vias.single()
        assertEquals(listOf("Brugge", "Kortrijk"), listOf(leg.startStation.stationName, leg.endStation.stationName))
        assertEquals(listOf("Lichtervelde", "Roeselare"), leg.stops.map { it.stationName })
        // The stop's delay comes from the helper's fixed 60 s, not from the train's 180 s
        // departure delay.
        assertEquals(1.minutes, leg.stops[0].delay)
    }

    @Test
    fun twoChangesMakeThreeLegsEachWithItsTrainType() {
        // The departure's IC maps to TRAIN, and the vias' L and S map to LTRAIN and STRAIN, one
        // type per leg.
        val train = TrainVM(Connection(null, "0", departure("Oostende", 0, "IC512", "IC", stops = listOf("Brugge")),
            arrival("Waregem", 6000, canceled = "1"),
            Vias("2", listOf(via("Gent-Sint-Pieters", 1800, 2100, "L4010", "L"), via("Kortrijk", 4000, 4500, "S3207", "S"))),
            "6000", null, null))

        assertEquals(listOf(TrainType.TRAIN, TrainType.LTRAIN, TrainType.STRAIN), train.trainTypes)
        // Here only the arrival carries the canceled flag, and the connection still counts as
        // cancelled.
        assertTrue(train.isCanceled)
        assertEquals(
            listOf("Oostende" to "Gent-Sint-Pieters", "Gent-Sint-Pieters" to "Kortrijk", "Kortrijk" to "Waregem"),
            train.vias.map { it.startStation.stationName to it.endStation.stationName })
        assertEquals(listOf(TrainType.TRAIN, TrainType.LTRAIN, TrainType.STRAIN), train.vias.map { it.type })
        // Each leg starts at the via's departure time (2100, 4500), not its arrival time (1800,
        // 4000).
        assertEquals(listOf(0L, 2100L, 4500L), train.vias.map { it.startStation.timestamp })
        // Only the first leg has stops, taken from the departure; the via departures are built
        // with no stops.
        assertEquals(listOf("Brugge"), train.vias[0].stops.map { it.stationName })
    }
}
