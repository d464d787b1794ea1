// Stands in for the school backend's data: the seed (people, campuses with bus stops and stations,
// fields of study, studies, means of transport, restaurants, a weekly timetable with a cancelled
// lesson, academic events) and the in-memory state that the backend stub (StubServer.kt) reads and
// changes. The timetable is laid out relative to the day and hour the stub starts.
package be.ralroren.vivesnow.stubs

import be.ralroren.vivesnow.network.APIModels.AbsenceAPIModel
import be.ralroren.vivesnow.network.APIModels.CampusAPIModel
import be.ralroren.vivesnow.network.APIModels.FieldOfStudyAPIModel
import be.ralroren.vivesnow.network.APIModels.LocationAPIModel
import be.ralroren.vivesnow.network.APIModels.MeansOfTransportationAPIModel
import be.ralroren.vivesnow.network.APIModels.RegistrationAPIModel
import be.ralroren.vivesnow.network.APIModels.StationAPIModel
import be.ralroren.vivesnow.network.APIModels.StudyAPIModel
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

internal class Fail(val status: Int, message: String = "") : Exception(message)

internal val DATE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

/** A person of the directory; the mutable fields are their backend profile. */
internal class User(
    val kul: String, val role: String, val firstName0: String, val lastName: String, val email: String,
    val seedStudies: List<Long>, val seedProposals: List<Long> = emptyList(),
) {
    var firstName = firstName0
    var phone: String? = null
    var function: String? = null
    var campusIds = listOf<Int>()
    var fosIds = listOf<Int>()
    var transportIds = listOf<Int>()
    var bachelor = false
    var graduaat = false
    var optInJob = false
    var consent = false
    val studyIds = seedStudies.toMutableList()
    val proposals = seedProposals.associateWith { "pending" }.toMutableMap()   // study id -> status
    var photo: ByteArray? = null
    var photoVersion = 0
    val deviceTokens = mutableSetOf<String>()
    val filters = mutableSetOf<String>()                                       // "campus/1", "fos/3", "study/101"
    val absences = sortedMapOf<Long, AbsenceAPIModel>()
    val outbox = mutableListOf<String>()                                       // mails sent to the user

    /** The same person with an empty profile, as after deleting the account. */
    fun fresh() = User(kul, role, firstName0, lastName, email, seedStudies, seedProposals)
}

internal class Campus(val id: Int, val name: String, val address: String, val lat: Float, val lon: Float)
internal class BusStop(val id: Int, val campusId: Int, val name: String, val address: String)
internal class Restaurant(val id: Long, val campusId: Int, val name: String, val description: String, val openings: String)
internal class Course(
    val id: String, val name: String, val ects: String, val studyId: Long, val teachers: List<String>,
    val day: DayOfWeek, val start: LocalTime, val end: LocalTime, val room: String, val campusId: Int, val group: String,
)
internal class Academic(
    val id: String, val title: String, val start: LocalDateTime, val end: LocalDateTime, val allDay: Boolean,
    val room: String, val campusId: Int, val fosId: Int?, val studyId: Long?,
)
internal class Custom(
    val id: String, var title: String, var start: LocalDateTime, var end: LocalDateTime, var location: String,
    var owners: List<String>, var allDay: Boolean,
)

/** A scan of [model]'s person into the event `type/id`. */
internal class Reg(val type: String, val eventId: String, val title: String, val model: RegistrationAPIModel)

/** One event occurrence of any type, as both the list and the detail endpoints need it. */
internal class Occ(
    val id: String, val type: String, val title: String, val start: LocalDateTime, val end: LocalDateTime,
    val allDay: Boolean, val location: LocationAPIModel, val teachers: List<String>, val ects: String?, val group: String?,
)

internal class StubData {
    private val today = LocalDate.now()

    val campuses = listOf(
        Campus(1, "Campus Brugge", "Xaverianenstraat 10, 8200 Brugge", 51.1867f, 3.2021f),
        Campus(2, "Campus Kortrijk", "Doorniksesteenweg 145, 8500 Kortrijk", 50.8196f, 3.2744f),
        Campus(3, "Campus Roeselare", "Wilgenstraat 32, 8800 Roeselare", 50.9463f, 3.1177f),
    )
    val busStops = listOf(
        BusStop(101, 1, "Brugge Xaverianenstraat", "Xaverianenstraat, 8200 Brugge"),
        BusStop(102, 1, "Brugge Station perron B", "Stationsplein, 8000 Brugge"),
        BusStop(201, 2, "Kortrijk Campus", "Doorniksesteenweg, 8500 Kortrijk"),
        BusStop(202, 2, "Kortrijk Station", "Stationsplein, 8500 Kortrijk"),
        BusStop(301, 3, "Roeselare Wilgenstraat", "Wilgenstraat, 8800 Roeselare"),
    )
    val stations = listOf(
        StationAPIModel("Brugge", 1, 1), StationAPIModel("Kortrijk", 2, 2), StationAPIModel("Roeselare", 3, 3),
        StationAPIModel("Oostende", 4, null), StationAPIModel("Gent-Sint-Pieters", 5, null),
        StationAPIModel("Brussel-Zuid", 6, null), StationAPIModel("Lichtervelde", 7, null), StationAPIModel("Waregem", 8, null),
    )
    val fieldsOfStudy = listOf(
        FieldOfStudyAPIModel(1, "Biotechniek"), FieldOfStudyAPIModel(2, "Gezondheidszorg"),
        FieldOfStudyAPIModel(3, "Handelswetenschappen en bedrijfskunde"),
        FieldOfStudyAPIModel(4, "Industriële wetenschappen en technologie"), FieldOfStudyAPIModel(5, "Onderwijs"),
    )
    val studies = listOf(
        StudyAPIModel(101, "Bachelor in de toegepaste informatica"), StudyAPIModel(102, "Bachelor in het bedrijfsmanagement"),
        StudyAPIModel(103, "Bachelor in de verpleegkunde"), StudyAPIModel(104, "Bachelor in de elektromechanica"),
        StudyAPIModel(105, "Graduaat programmeren"), StudyAPIModel(106, "Bachelor in het onderwijs: lager onderwijs"),
    )
    val transport = listOf(
        MeansOfTransportationAPIModel(1, "Auto"), MeansOfTransportationAPIModel(2, "Fiets"),
        MeansOfTransportationAPIModel(3, "Trein"), MeansOfTransportationAPIModel(4, "Bus"), MeansOfTransportationAPIModel(5, "Te voet"),
    )
    val restaurants = listOf(
        Restaurant(1, 1, "Resto Brugge", "Soep, dagschotel en broodjes", "Maandag tot vrijdag 11:30 - 14:00"),
        Restaurant(2, 1, "Cafetaria Brugge", "Koffie, snacks en belegde broodjes", "Maandag tot vrijdag 8:00 - 16:30"),
        Restaurant(3, 2, "Resto Kortrijk", "Soep, dagschotel, veggie en broodjes", "Maandag tot vrijdag 11:30 - 14:00"),
        Restaurant(4, 3, "Resto Roeselare", "Soep en dagschotel", "Maandag tot donderdag 11:45 - 13:45"),
    )
    val dishes = listOf("Balletjes in tomatensaus", "Vol-au-vent met frietjes", "Pasta pesto (veggie)",
        "Stoofvlees met frietjes", "Vispannetje", "Lasagne", "Groentecurry (veggie)")

    val users = linkedMapOf<String, User>()

    init {
        listOf(
            User("r0000001", "student", "Emma", "Peeters", "emma.peeters@student.example", listOf(101)).apply {
                campusIds = listOf(1); fosIds = listOf(3); transportIds = listOf(3); consent = true
            },
            User("r0000002", "student", "Lucas", "Janssens", "lucas.janssens@student.example", listOf(102)),
            User("r0000003", "student", "Noor", "Maes", "noor.maes@student.example", listOf(101)).apply {
                campusIds = listOf(1); fosIds = listOf(3)
            },
            User("u0000001", "member", "Sarah", "De Smet", "sarah.desmet@staff.example", listOf(101, 105), listOf(102)).apply {
                campusIds = listOf(1); fosIds = listOf(3); transportIds = listOf(1, 2); consent = true
                phone = "+32 50 12 34 56"; function = "Lector informatica"; bachelor = true; graduaat = true
            },
            User("u0000002", "member", "Tom", "Vermeulen", "tom.vermeulen@staff.example", listOf(102), listOf(104)),
            User("u0000003", "member", "Lotte", "Claes", "lotte.claes@staff.example", listOf(101, 104), listOf(102, 106)).apply {
                campusIds = listOf(2); fosIds = listOf(3, 4); transportIds = listOf(3); consent = true
                phone = "+32 56 98 76 54"; function = "Opleidingscoördinator"; bachelor = true
            },
            User("u0000004", "member", "Jonas", "Maes", "jonas.maes@staff.example", listOf(101), listOf(103)).apply {
                campusIds = listOf(1); consent = true
            },
            User("u0000005", "member", "Ruben", "Wouters", "ruben.wouters@staff.example", listOf(102)).apply {
                campusIds = listOf(2); fosIds = listOf(3); consent = true
                phone = "+32 56 55 44 33"; function = "Lector marketing"; bachelor = true
            },
        ).forEach { users[it.kul] = it }
    }

    // Today's three lessons follow each other from half an hour before the stub starts (so one is
    // current), kept inside the day; the third is cancelled. The others fall on later weekdays.
    private val first = LocalTime.of(0, 0).plusMinutes(
        ((LocalTime.now().toSecondOfDay() / 60 - 30).coerceIn(0, 20 * 60) / 5 * 5).toLong())
    private fun day(offset: Long) = today.plusDays(offset).dayOfWeek
    val courses = listOf(
        Course("c1", "Mobile development", "YT0101", 101, listOf("u0000001"), day(0), first, first.plusMinutes(80), "B.204", 1, "1TI A"),
        Course("c2", "Databanken", "YT0102", 101, listOf("u0000001", "u0000003"), day(0), first.plusMinutes(90), first.plusMinutes(170), "A.103", 1, "1TI A"),
        Course("c3", "Webontwikkeling", "YT0103", 101, listOf("u0000003", "u0000001"), day(0), first.plusMinutes(180), first.plusMinutes(230), "B.112", 1, "1TI A"),
        Course("c4", "Bedrijfseconomie", "YB0201", 102, listOf("u0000002"), day(0), first.plusMinutes(90), first.plusMinutes(170), "K.001", 2, "1BM B"),
        Course("c5", "Besturingssystemen", "YT0104", 101, listOf("u0000001"), day(1), LocalTime.of(8, 30), LocalTime.of(10, 30), "B.204", 1, "1TI A"),
        Course("c6", "Marketing", "YB0202", 102, listOf("u0000002"), day(1), LocalTime.of(13, 30), LocalTime.of(15, 30), "K.014", 2, "1BM B"),
        Course("c7", "Projectmanagement", "YT0105", 101, listOf("u0000003"), day(3), LocalTime.of(10, 0), LocalTime.of(12, 0), "A.201", 1, "1TI A"),
    )
    val cancelled = mutableSetOf("c3-" + today.format(DateTimeFormatter.BASIC_ISO_DATE))
    val academic = listOf(
        Academic("a1", "Openlesdag", today.plusDays(2).atStartOfDay(), today.plusDays(2).atTime(23, 59, 59), true, "Aula", 1, null, null),
        Academic("a2", "Jobbeurs techniek", today.plusDays(1).atTime(14, 0), today.plusDays(1).atTime(17, 0), false, "Sporthal", 2, 4, 104),
        Academic("a3", "Infosessie Erasmus", today.plusDays(4).atTime(12, 30), today.plusDays(4).atTime(13, 30), false, "A.001", 1, 3, 101),
    )
    val customs = linkedMapOf<String, Custom>()
    val registrations = mutableListOf<Reg>()
    val tokens = mutableMapOf<String, String>()                                     // token -> kulNumber
    var counter = 1L

    fun campus(id: Int) = campuses.firstOrNull { it.id == id } ?: throw Fail(404, "campus $id")
    fun study(id: Long) = studies.firstOrNull { it.id == id } ?: throw Fail(404, "study $id")
    fun name(kul: String) = users[kul]?.let { "${it.firstName} ${it.lastName}" } ?: kul
    fun campusModel(id: Int) = campus(id).let { CampusAPIModel(it.id, it.name) }

    private fun courseOcc(c: Course, d: LocalDate): Occ {
        val id = c.id + "-" + d.format(DateTimeFormatter.BASIC_ISO_DATE)
        val cp = campus(c.campusId)
        return Occ(id, if (id in cancelled) "cancelled" else "course", c.name, d.atTime(c.start), d.atTime(c.end), false,
            LocationAPIModel(c.room, cp.name, cp.address, null), c.teachers, c.ects, c.group)
    }

    private fun academicOcc(a: Academic) = campus(a.campusId).let {
        Occ(a.id, "academic", a.title, a.start, a.end, a.allDay, LocationAPIModel(a.room, it.name, it.address, null), emptyList(), null, null)
    }

    private fun customOcc(c: Custom) =
        Occ(c.id, "custom", c.title, c.start, c.end, c.allDay, LocationAPIModel(c.location, null, null, null), c.owners, null, null)

    /** An academic event shows unless the user selected filters of a kind that leave it out. */
    private fun passes(u: User, a: Academic): Boolean {
        fun ok(code: String, value: Any?) = value == null || u.filters.none { it.startsWith("$code/") } || "$code/$value" in u.filters
        return ok("campus", a.campusId) && ok("fos", a.fosId) && ok("study", a.studyId)
    }

    /** Everything on the user's timetable that overlaps [from 00:00, to 24:00), by start. */
    fun events(u: User, from: LocalDate, to: LocalDate): List<Occ> {
        val start = from.atStartOfDay()
        val end = to.plusDays(1).atStartOfDay()
        val list = mutableListOf<Occ>()
        var d = from
        while (!d.isAfter(to)) {
            courses.filter { it.day == d.dayOfWeek && (it.studyId in u.studyIds && u.role == "student" || u.kul in it.teachers) }
                .forEach { list += courseOcc(it, d) }
            d = d.plusDays(1)
        }
        list += academic.filter { passes(u, it) }.map { academicOcc(it) }
        list += customs.values.filter { u.kul in it.owners }.map { customOcc(it) }
        return list.filter { it.start < end && (it.end > start || it.end == it.start && it.start >= start) }.sortedBy { it.start }
    }

    /** The occurrence `type/id` as the detail endpoints name it, or 404. */
    fun find(type: String, id: String): Occ {
        val occ = when (type) {
            "course", "cancelled" -> courses.firstOrNull { it.id == id.substringBefore('-') }?.let { c ->
                runCatching { LocalDate.parse(id.substringAfter('-'), DateTimeFormatter.BASIC_ISO_DATE) }.getOrNull()
                    ?.takeIf { it.dayOfWeek == c.day }?.let { courseOcc(c, it) }
            }
            "academic" -> academic.firstOrNull { it.id == id }?.let { academicOcc(it) }
            "custom" -> customs[id]?.let { customOcc(it) }
            else -> null
        }
        return occ?.takeIf { it.type == type } ?: throw Fail(404, "$type/$id")
    }

    /** Whether the member has an absence overlapping the occurrence. */
    fun absent(kul: String, o: Occ) = users[kul]?.absences?.values.orEmpty().any {
        LocalDateTime.parse(it.startDate) < o.end && LocalDateTime.parse(it.endDate) > o.start
    }
}
