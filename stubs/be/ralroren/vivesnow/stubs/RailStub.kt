// Stands in for the rail API's `connections` (iRail, api.irail.be/v1/), served by StubServer under
// irail/v1/: a small timetable of three lines through the seeded stations, from which the next
// departures after now are computed, direct or with one change, with their stops.
package be.ralroren.vivesnow.stubs

import be.ralroren.vivesnow.network.APIModels.Arrival
import be.ralroren.vivesnow.network.APIModels.Connection
import be.ralroren.vivesnow.network.APIModels.Departure
import be.ralroren.vivesnow.network.APIModels.Direction
import be.ralroren.vivesnow.network.APIModels.PlatformInfo
import be.ralroren.vivesnow.network.APIModels.RailAPIModel
import be.ralroren.vivesnow.network.APIModels.Stop
import be.ralroren.vivesnow.network.APIModels.Stops
import be.ralroren.vivesnow.network.APIModels.VehicleInfo
import be.ralroren.vivesnow.network.APIModels.Via
import be.ralroren.vivesnow.network.APIModels.Vias
import java.time.LocalDate
import java.time.ZoneId

internal object RailStub {
    /** A line runs both ways every [every] minutes; [stops] holds each station's minutes from the first. */
    private class Line(val type: String, val number: Int, val stops: List<Pair<String, Int>>, val every: Int, val offset: Int)

    /** One direction of a line: stations in travel order with minutes from its start. */
    private class Run(val line: Line, val back: Boolean) {
        val stops = if (!back) line.stops else line.stops.reversed().map { (s, m) -> s to line.stops.last().second - m }
        fun at(station: String) = stops.indexOfFirst { it.first == station }

        /** The trip leaving stop [i] at or after [t] (epoch s): its number and departure time at each stop. */
        fun trip(i: Int, t: Long): Pair<Int, List<Long>> {
            val midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
            val k = Math.floorDiv(t - midnight - (line.offset + stops[i].second) * 60L + line.every * 60L - 1, line.every * 60L).toInt()
            return k to stops.map { midnight + (line.offset + k * line.every + it.second) * 60L }
        }
    }

    private val runs = listOf(
        Line("IC", 500, listOf("Oostende" to 0, "Brugge" to 15, "Gent-Sint-Pieters" to 40, "Brussel-Zuid" to 75), 30, 5),
        Line("IC", 2800, listOf("Brugge" to 0, "Lichtervelde" to 15, "Roeselare" to 25, "Kortrijk" to 40), 60, 12),
        Line("S", 3200, listOf("Kortrijk" to 0, "Waregem" to 15, "Gent-Sint-Pieters" to 35), 60, 20),
    ).flatMap { listOf(Run(it, false), Run(it, true)) }

    private class Leg(val run: Run, val from: Int, val to: Int, val k: Int, val times: List<Long>) {
        val name = "${run.line.type}${run.line.number + (k.mod(50)) * 2 + if (run.back) 1 else 0}"
        val delay = if (k.mod(4) == 1) 180L else 0L   // every fourth trip runs three minutes late
        fun platform(i: Int) = ((run.stops[i].first.length + run.line.number / 100) % 9 + 1).toString()
        fun vehicle() = VehicleInfo("BE.NMBS.$name", name, name.filter { it.isDigit() }, run.line.type, null, null, null)
        fun departure(withStops: Boolean) = Departure(
            delay.toString(), run.stops[from].first, null, times[from].toString(), "BE.NMBS.$name", vehicle(), platform(from),
            PlatformInfo(platform(from), "1"), "0",
            if (!withStops) null else ((from + 1) until to).map { i ->
                Stop(i.toString(), run.stops[i].first, null, times[i].toString(), "0", "0", times[i].toString(), delay.toString(),
                    delay.toString(), "0", "0", "0", platform(i), PlatformInfo(platform(i), "1"))
            }.let { Stops(it.size.toString(), it) },
            null, Direction(run.stops.last().first), "0", "0", null,
        )
        fun arrival() = Arrival(delay.toString(), run.stops[to].first, null, times[to].toString(), "BE.NMBS.$name", vehicle(),
            platform(to), PlatformInfo(platform(to), "1"), "0", Direction(run.stops.last().first), "0", "0", null)
    }

    private fun leg(run: Run, from: Int, to: Int, after: Long) = run.trip(from, after).let { (k, times) -> Leg(run, from, to, k, times) }

    /** The next six departures from [from] to [to] after now; 404 for a station the timetable does not know. */
    fun connections(from: String?, to: String?): RailAPIModel {
        if (runs.none { it.at(from ?: "") >= 0 } || runs.none { it.at(to ?: "") >= 0 }) throw Fail(404, "unknown station")
        if (from == to) throw Fail(400, "same station")
        val now = System.currentTimeMillis() / 1000
        val trips = mutableListOf<List<Leg>>()
        for (r1 in runs) {
            val i = r1.at(from!!)
            if (i < 0) continue
            var t = now
            repeat(4) {
                val j = r1.at(to!!)
                if (j > i) {
                    trips += listOf(leg(r1, i, j, t))
                } else for (x in (i + 1) until r1.stops.size) for (r2 in runs) {
                    val a = r2.at(r1.stops[x].first)
                    val b = r2.at(to)
                    if (r2.line === r1.line || a < 0 || b <= a) continue
                    val first = leg(r1, i, x, t)
                    trips += listOf(first, leg(r2, a, b, first.times[x] + 240))   // at least four minutes to change
                }
                t = leg(r1, i, i, t).times[i] + 60
            }
        }
        val best = trips.groupBy { it.first().times[it.first().from] }
            .map { (_, same) -> same.minBy { it.last().times[it.last().to] } }
            .sortedBy { it.first().times[it.first().from] }.take(6)
        return RailAPIModel("1.3", now.toString(), best.mapIndexed { n, legs ->
            val first = legs.first()
            val last = legs.last()
            Connection(null, n.toString(), first.departure(true), last.arrival(),
                if (legs.size == 1) null else Vias("1", listOf(Via("0", first.arrival(), last.departure(false),
                    (last.times[last.from] - first.times[first.to]).toString(), last.run.stops[last.from].first, null,
                    "BE.NMBS.${last.name}", last.vehicle()))),
                (last.times[last.to] - first.times[first.from]).toString(), null, null)
        })
    }
}
