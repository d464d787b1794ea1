// Stands in for the school's backend (plus.ralroren.be): the api/ endpoints the app calls, the
// sign-in pages (mobile/login, mobile/jwt, signout), the timetable consent page, the support
// page and a mailbox page per user (mailbox/<kulNumber>, the mails the backend sent); and, under
// irail/v1/, for the rail API (RailStub.kt). One JDK HTTP server on a free loopback port,
// answering from the in-memory state of StubData.kt. StubServer.start() starts it once and sets
// the system properties that BuildConfig reads, so the app is pointed at it.
package be.ralroren.vivesnow.stubs

import be.ralroren.vivesnow.network.APIModels.AbsenceAPIModel
import be.ralroren.vivesnow.network.APIModels.AcademicEventAPIModel
import be.ralroren.vivesnow.network.APIModels.BusAPIModel
import be.ralroren.vivesnow.network.APIModels.CancelledEventAPIModel
import be.ralroren.vivesnow.network.APIModels.CourseAPIModel
import be.ralroren.vivesnow.network.APIModels.CustomEventAPIModel
import be.ralroren.vivesnow.network.APIModels.DashboardAPIModel
import be.ralroren.vivesnow.network.APIModels.DashboardCardAPIModel
import be.ralroren.vivesnow.network.APIModels.DetailAPIModel
import be.ralroren.vivesnow.network.APIModels.EventAPIModel
import be.ralroren.vivesnow.network.APIModels.EventRegistrationAPIModel
import be.ralroren.vivesnow.network.APIModels.EventsFilterAPIModel
import be.ralroren.vivesnow.network.APIModels.FilterAPIModel
import be.ralroren.vivesnow.network.APIModels.MeAPIModel
import be.ralroren.vivesnow.network.APIModels.MemberAPIModel
import be.ralroren.vivesnow.network.APIModels.MemberPhotoAPIModel
import be.ralroren.vivesnow.network.APIModels.OptionsAPIModel
import be.ralroren.vivesnow.network.APIModels.ParkingQrAPIModel
import be.ralroren.vivesnow.network.APIModels.PostAbsenceAPIModel
import be.ralroren.vivesnow.network.APIModels.PostCustomEventAPIModel
import be.ralroren.vivesnow.network.APIModels.ProfileAPIModel
import be.ralroren.vivesnow.network.APIModels.PutMemberMeAPIModel
import be.ralroren.vivesnow.network.APIModels.PutStudentMeAPIModel
import be.ralroren.vivesnow.network.APIModels.RegistrationAPIModel
import be.ralroren.vivesnow.network.APIModels.RestaurantAPIModel
import be.ralroren.vivesnow.network.APIModels.StudentRegistrationAPIModel
import be.ralroren.vivesnow.network.APIModels.StudyProposalAPIModel
import be.ralroren.vivesnow.network.APIModels.TeacherAPIModel
import be.ralroren.vivesnow.network.PostAttendeeAPIModel
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.DateTimeException
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.concurrent.Executors
import javax.imageio.ImageIO

object StubServer {
    /** System properties read by BuildConfig.VIVESPLUS_BASE_LINK and BuildConfig.IRAIL_BASE_LINK. */
    const val BASE_LINK_PROPERTY = "vivesnow.baseLink"
    const val RAIL_BASE_LINK_PROPERTY = "vivesnow.railBaseLink"

    private val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
    private val data = StubData()
    private val random = SecureRandom()

    private class Reply(val status: Int, val body: Any? = null, val type: String? = null, val location: String? = null)
    private class DeviceToken(val deviceToken: String)

    /**
     * Starts the stub once per JVM (a later call, also from another class loader, returns the same
     * server) and sets both properties; call it before anything reads BuildConfig. Returns the
     * backend base link, e.g. http://127.0.0.1:PORT/plus/ (the rail base is .../irail/v1/).
     */
    @JvmStatic
    @Synchronized
    fun start(): String {
        System.getProperty(BASE_LINK_PROPERTY)?.let { if (it.startsWith("http://127.0.0.1:")) return it }
        val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        server.createContext("/") { handle(it) }
        server.executor = Executors.newFixedThreadPool(4) { Thread(it, "stub-server").apply { isDaemon = true } }
        server.start()
        val root = "http://127.0.0.1:${server.address.port}/"
        System.setProperty(RAIL_BASE_LINK_PROPERTY, root + "irail/v1/")
        System.setProperty(BASE_LINK_PROPERTY, root + "plus/")
        return root + "plus/"
    }

    private fun handle(ex: HttpExchange) {
        val reply = try {
            synchronized(data) { route(ex) }
        } catch (f: Fail) {
            Reply(f.status, mapOf("error" to f.message))
        } catch (e: Exception) {
            if (e is JsonDataException || e is IOException || e is DateTimeException || e is IllegalArgumentException) {
                Reply(400, mapOf("error" to e.toString()))
            } else {
                e.printStackTrace()
                Reply(500, mapOf("error" to e.toString()))
            }
        }
        val bytes = when (val b = reply.body) {
            null -> ByteArray(0)
            is ByteArray -> b
            is String -> b.toByteArray()
            else -> moshi.adapter(Any::class.java).toJson(b).toByteArray()
        }
        ex.responseHeaders.add("Content-Type", reply.type ?: if (reply.body is String) "text/html; charset=utf-8" else "application/json; charset=utf-8")
        ex.responseHeaders.add("Cache-Control", "no-store")
        reply.location?.let { ex.responseHeaders.add("Location", it) }
        ex.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun form(raw: String?) = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun route(ex: HttpExchange): Reply {
        // Empty segments are dropped, so a doubled slash in a link reads as one.
        val path = ex.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { URLDecoder.decode(it, "UTF-8") }
        val query = form(ex.requestURI.rawQuery)
        return when {
            // Of the rail API only GET connections is answered, and of its query only from and to
            // reach RailStub. Any other iRail path, such as stations, liveboard or vehicle, falls
            // through to the 404 below. Any other parameter is ignored, including the date and
            // time that the public iRail connections endpoint takes, so the reply does not follow
            // a requested departure time.
            path == listOf("irail", "v1", "connections") && ex.requestMethod == "GET" ->
                Reply(200, RailStub.connections(query["from"], query["to"]))
            path.firstOrNull() == "plus" -> plus(ex, path.drop(1), query, "http://${ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:${ex.localAddress.port}"}/plus/")
            else -> throw Fail(404, "no such page")
        }
    }

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun page(title: String, body: String, status: Int = 200) = Reply(status,
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${esc(title)}</title></head><body><h1>${esc(title)}</h1>$body</body></html>")

    private fun userOfToken(token: String?) = data.tokens[token]?.let { data.users[it] }

    /** The web pages of the backend host, and api/ behind the token check. */
    private fun plus(ex: HttpExchange, p: List<String>, q: Map<String, String>, base: String): Reply {
        val get = ex.requestMethod == "GET"
        if (p.firstOrNull() == "api") {
            val u = userOfToken(ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")) ?: throw Fail(401, "unknown token")
            return api(u, ex, p.drop(1).joinToString("/"), q, base)
        }
        return when (p.joinToString("/")) {
            "mobile/login" -> page("Aanmelden", "<p>Kies een gebruiker (geen wachtwoord nodig):</p><ul>" + data.users.values.joinToString("") {
                "<li><a href=\"${base}mobile/jwt?user=${it.kul}\">${esc("${it.firstName} ${it.lastName}")} (${it.kul}, ${it.role})</a></li>"
            } + "</ul>")
            "mobile/jwt" -> {
                val u = data.users[q["user"]] ?: throw Fail(404, "unknown user")
                val token = ByteArray(24).also { random.nextBytes(it) }.let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }
                data.tokens[token] = u.kul
                Reply(200, "{\"id_token\":\"$token\"}")
            }
            "signout" -> Reply(302, location = base + "mobile/login")
            "mobile/timetable/authorize" -> if (get) {
                page("Toegang tot je uurrooster", "<form method=\"post\" action=\"${base}mobile/timetable/authorize\">" +
                    "<label>KU Leuven-nummer <input name=\"kulNumber\"></label>" +
                    "<button name=\"decision\" value=\"allow\">Toestaan</button><button name=\"decision\" value=\"deny\">Weigeren</button></form>")
            } else {
                val f = form(ex.requestBody.readBytes().decodeToString())
                val u = data.users[f["kulNumber"]] ?: throw Fail(404, "unknown user")
                u.consent = f["decision"] == "allow"
                Reply(302, location = base + if (u.consent) "mobile/timetable/authorized" else "mobile/timetable/unauthorized")
            }
            "mobile/timetable/authorized" -> page("Toegang verleend", "")
            "mobile/timetable/unauthorized" -> page("Toegang geweigerd", "")
            "help" -> userOfToken(q["t"])?.let {
                page("Ondersteuning", "<p>Aangemeld als ${esc("${it.firstName} ${it.lastName}")} (${it.kul}) op ${esc(q["os"] ?: "")}.</p>" +
                    "<p>Vragen? Mail naar helpdesk@staff.example.</p>")
            } ?: page("Niet aangemeld", "", 401)
            else -> when {
                p.size == 2 && p[0] == "bus" -> data.busStops.firstOrNull { it.id.toString() == p[1] }?.let {
                    page(it.name, "<p>${esc(it.address)}</p><p>Campus: ${esc(data.campus(it.campusId).name)}</p>")
                }
                p.size == 2 && p[0] == "menu" -> data.restaurants.firstOrNull { it.id.toString() == p[1] }?.let {
                    page("${it.name} Menu", "<p>Vandaag: ${esc(dish(it.id))}</p><p>${esc(it.description)}</p><p>${esc(it.openings)}</p>")
                }
                p.size == 2 && p[0] == "weather" -> p[1].removeSuffix(".png").toIntOrNull()?.takeIf { it in 0..3 }?.let { n ->
                    val img = BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB)
                    for (x in 0 until 32) for (y in 0 until 32) img.setRGB(x, y, listOf(0xFFC107, 0xFFE082, 0x9E9E9E, 0x42A5F5)[n])
                    Reply(200, ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray(), "image/png")
                }
                p.size == 2 && p[0] == "mailbox" -> data.users[p[1]]?.let { page("Mailbox", it.outbox.joinToString("") { m -> "<p>${esc(m)}</p>" }) }
                p.size == 3 && p[0] == "photos" -> data.users[p[1]]?.photo?.let { Reply(200, it, "image/jpeg") }
                else -> null
            } ?: page("Niet gevonden", "", 404)
        }
    }

    private fun dish(restaurantId: Long) = data.dishes[((LocalDate.now().dayOfYear + restaurantId) % data.dishes.size).toInt()]

    private fun photoUrl(u: User, base: String) = u.photo?.let { "${base}photos/${u.kul}/${u.photoVersion}.jpg" }

    private fun me(u: User, base: String): MeAPIModel {
        val campuses = u.campusIds.map { data.campusModel(it) }
        val studies = u.studyIds.map { data.study(it) }
        val fos = u.fosIds.map { id -> data.fieldsOfStudy.first { it.id == id } }
        return MeAPIModel(u.firstName, u.lastName, photoUrl(u, base), u.kul, u.phone, u.function, u.email,
            campus = campuses.firstOrNull(), campusses = campuses, study = studies.firstOrNull(), studies = studies,
            fieldOfStudy = fos.firstOrNull(), fieldOfStudies = fos,
            meansOfTransportations = u.transportIds.map { id -> data.transport.first { it.id == id } },
            bachelor = u.bachelor, graduaat = u.graduaat, optInJob = u.optInJob)
    }

    /** Rotates a stored photo a quarter turn clockwise; bytes ImageIO cannot read stay as they are. */
    private fun rotate(b: ByteArray): ByteArray {
        val img = ImageIO.read(ByteArrayInputStream(b)) ?: return b
        val r = BufferedImage(img.height, img.width, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until img.width) for (y in 0 until img.height) r.setRGB(img.height - 1 - y, x, img.getRGB(x, y))
        return ByteArrayOutputStream().also { ImageIO.write(r, "jpg", it) }.toByteArray()
    }

    private fun custom(b: PostCustomEventAPIModel, id: String, u: User): Custom {
        val start = LocalDateTime.parse(b.start)
        val end = if (b.end.isBlank()) start else LocalDateTime.parse(b.end)
        val owners = b.owners.distinct()
        if (end < start || owners.any { data.users[it]?.role != "member" }) throw Fail(400, "bad times or owners")
        return Custom(id, b.title, start, end, b.location.description, owners, b.allDay)
    }

    private fun absence(id: Long, b: PostAbsenceAPIModel): AbsenceAPIModel {
        val start = LocalDateTime.parse(b.startDate)
        val end = LocalDateTime.parse(b.endDate)
        if (!end.isAfter(start)) throw Fail(400, "end before start")
        return AbsenceAPIModel(id, start.format(DATE_TIME), end.format(DATE_TIME), b.remark)
    }

    private fun detail(o: Occ): Any {
        val s = o.start.format(DATE_TIME)
        val e = o.end.format(DATE_TIME)
        val teachers = o.teachers.map { TeacherAPIModel(data.absent(it, o), it, data.name(it), it) }
        return when (o.type) {
            "course" -> CourseAPIModel(o.id, s, e, o.title, o.allDay, listOf(o.location), o.ects!!, o.group!!, teachers, o.type)
            "cancelled" -> CancelledEventAPIModel(o.id, s, e, o.title, o.allDay, listOf(o.location), o.ects!!, o.group!!, teachers, o.type)
            "academic" -> AcademicEventAPIModel(o.id, s, e, o.title, o.allDay, listOf(o.location), o.type)
            else -> CustomEventAPIModel(o.id, s, e, o.title, o.allDay, listOf(o.location), o.type, teachers)
        }
    }

    private fun filterKey(code: String, id: String): String {
        val ok = when (code.lowercase()) {
            "campus" -> data.campuses.any { it.id.toString() == id }
            "fos" -> data.fieldsOfStudy.any { it.id.toString() == id }
            "study" -> data.studies.any { it.id.toString() == id }
            else -> false
        }
        return if (ok) "${code.lowercase()}/$id" else throw Fail(404, "no filter $code/$id")
    }

    private fun dashboard(u: User, base: String, lang: String): DashboardAPIModel {
        val now = LocalDateTime.now()
        val today = now.toLocalDate()
        val hm = DateTimeFormatter.ofPattern("HH:mm")
        val en = lang.startsWith("en")
        val cards = mutableListOf<DashboardCardAPIModel>()
        fun card(type: String, action: String = "", d: DetailAPIModel = DetailAPIModel()) { cards += DashboardCardAPIModel(type, d, action) }
        fun course(o: Occ) = DetailAPIModel(date = o.start.toLocalDate().toString(), startTime = o.start.format(hm), endTime = o.end.format(hm),
            description = o.title, longDescription = o.title, roomName = o.location.description, location = o.location.description,
            groupInfo = o.group, id = o.id, eventType = o.type.uppercase())

        card("DAYDELIMITER", d = DetailAPIModel(date = today.toString(), title = if (en) "Today" else "Vandaag"))
        val greeting = when (now.hour) {
            in 5..11 -> if (en) "Good morning" else "Goedemorgen"
            in 12..17 -> if (en) "Good afternoon" else "Goedemiddag"
            else -> if (en) "Good evening" else "Goedenavond"
        }
        card("GREETINGS", d = DetailAPIModel(greeting = greeting, firstName = u.firstName, lastName = u.lastName))
        val campus = data.campus(u.campusIds.firstOrNull() ?: data.campuses.first().id)
        val w = (campus.id + now.hour / 6) % 4
        card("WEATHER", d = DetailAPIModel(description = listOf("Zonnig", "Half bewolkt", "Bewolkt", "Lichte regen")[w],
            icon = "${base}weather/$w.png", temp = 6 + (campus.id * 3 + now.hour) % 12, campusName = campus.name))
        var next = true
        for (o in data.events(u, today, today)) when {
            o.type == "cancelled" -> card("CANCELLEDCOURSE", "uurrooster", course(o).copy(cancelledMessage = "Deze les is geannuleerd."))
            o.end <= now && !o.allDay -> {}
            o.type == "course" && o.start <= now -> card("CURRENTCOURSE", "uurrooster", course(o))
            o.type == "course" -> card(if (next) "NEXTCOURSETODAY" else "LATERCOURSETODAY", "uurrooster", course(o)).also { next = false }
            else -> card((if (o.allDay) "ALLDAY" else "") + (if (o.type == "custom") "CUSTOMEVENT" else "EVENT"), "uurrooster", course(o))
        }
        val pending = u.proposals.count { it.value == "pending" }
        if (u.role == "member" && pending > 0) card("MESSAGE", "opleiding", DetailAPIModel(severity = "INFO",
            title = "Opleidingsvoorstellen", description = "Je hebt $pending openstaande opleidingsvoorstellen."))
        if (u.campusIds.isEmpty() || u.fosIds.isEmpty()) card("MESSAGE", "profiel", DetailAPIModel(severity = "WARNING",
            title = "Profiel", description = "Vervolledig je profiel: kies je campus en je studiegebied."))
        card("MESSAGE", "web", DetailAPIModel(severity = "INFO", title = "Ondersteuning", description = "Vragen over de app? Lees de hulppagina.", url = "${base}help"))
        data.restaurants.firstOrNull { it.campusId == campus.id }?.let {
            card("CATERING", "catering", DetailAPIModel(text = "Vandaag in ${it.name}: ${dish(it.id)}"))
        }
        card("BUS", "bus")
        card("TRAIN", "train")
        card("PARKING", "parkeer")
        val tomorrow = today.plusDays(1)
        data.events(u, tomorrow, tomorrow).firstOrNull { it.type == "course" }?.let {
            card("DAYDELIMITER", d = DetailAPIModel(date = tomorrow.toString(), title = if (en) "Tomorrow" else "Morgen"))
            card("NEXTCOURSELATER", "uurrooster", course(it))
        }
        return DashboardAPIModel(cards)
    }

    /** The api/ endpoints that app code calls, for the signed-in user [u]. */
    private fun api(u: User, ex: HttpExchange, path: String, q: Map<String, String>, base: String): Reply {
        val seg = path.split('/')
        fun on(method: String, pattern: String): List<String>? {
            val ps = pattern.split('/')
            if (method != ex.requestMethod || ps.size != seg.size) return null
            if (ps.indices.any { ps[it] != "*" && ps[it] != seg[it] }) return null
            return ps.indices.filter { ps[it] == "*" }.map { seg[it] }
        }
        fun role(r: String) { if (u.role != r) throw Fail(403, "only for ${r}s") }
        fun need(key: String) = q[key] ?: throw Fail(400, "missing $key")
        fun <T> body(c: Class<T>): T = moshi.adapter(c).fromJson(ex.requestBody.readBytes().decodeToString()) ?: throw Fail(400, "no body")
        fun valid(ok: Boolean) { if (!ok) throw Fail(400, "unknown id") }
        val done = Reply(204)
        val created = Reply(201)

        // Identity and profile
        on("GET", "profile")?.let { return Reply(200, ProfileAPIModel(u.role, u.kul)) }
        on("DELETE", "profile")?.let {
            data.users[u.kul] = u.fresh()
            data.tokens.values.removeAll { it == u.kul }
            data.customs.values.forEach { it.owners -= u.kul }
            data.customs.values.removeAll { it.owners.isEmpty() }
            data.registrations.removeAll { it.model.kulNumber == u.kul || it.type == "custom" && it.eventId !in data.customs }
            return done
        }
        on("GET", "whoami")?.let {
            return Reply(200, mapOf("kulNumber" to u.kul, "firstName" to u.firstName, "lastName" to u.lastName, "role" to u.role, "email" to u.email))
        }
        on("GET", "*/me")?.let { (r) ->
            role(mapOf("students" to "student", "members" to "member")[r] ?: throw Fail(404, "no role $r"))
            return Reply(200, me(u, base))
        }
        on("PUT", "members/me")?.let {
            role("member")
            val b = body(PutMemberMeAPIModel::class.java)
            valid(b.campusIds.all { c -> data.campuses.any { it.id == c } } && b.fieldOfStudiesIds.all { f -> data.fieldsOfStudy.any { it.id == f } } &&
                b.meansOfTransportationIds.all { t -> data.transport.any { it.id == t } })
            u.firstName = b.firstName; u.phone = b.phoneNumber; u.function = b.functieOmschrijving
            u.bachelor = b.isBachelor; u.graduaat = b.isGraduaat
            u.campusIds = b.campusIds.distinct(); u.fosIds = b.fieldOfStudiesIds.distinct(); u.transportIds = b.meansOfTransportationIds.distinct()
            return done
        }
        on("PUT", "students/me")?.let {
            role("student")
            val b = body(PutStudentMeAPIModel::class.java)
            valid(data.campuses.any { it.id == b.campusId } && (b.fieldOfStudyId == null || data.fieldsOfStudy.any { it.id == b.fieldOfStudyId }) &&
                b.meansOfTransportationIds.all { t -> data.transport.any { it.id == t } })
            u.campusIds = listOf(b.campusId); u.fosIds = listOfNotNull(b.fieldOfStudyId)
            u.transportIds = b.meansOfTransportationIds.distinct(); u.optInJob = b.optInJob
            return done
        }
        on("POST", "members/me/photo")?.let {
            role("member")
            val boundary = "--" + (ex.requestHeaders.getFirst("Content-Type") ?: "").substringAfter("boundary=", "").trim('"')
            val part = ex.requestBody.readBytes().toString(Charsets.ISO_8859_1).split(boundary).firstOrNull { it.contains("name=\"file\"") }
                ?: throw Fail(400, "no file part")
            u.photo = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            u.photoVersion++
            return created
        }
        on("PUT", "members/me/photo/rotate")?.let {
            role("member")
            u.photo = rotate(u.photo ?: throw Fail(404, "no photo"))
            u.photoVersion++
            return Reply(200, MemberPhotoAPIModel(u.firstName, u.lastName, photoUrl(u, base)!!, u.kul))
        }
        on("POST", "notifications/android")?.let {
            u.deviceTokens += body(DeviceToken::class.java).deviceToken
            return Reply(200)
        }

        // Reference data
        on("GET", "campus")?.let { return Reply(200, data.campuses.map { data.campusModel(it.id) }) }
        on("GET", "campus/*/bus")?.let { (id) ->
            val c = data.campus(id.toInt())
            return Reply(200, data.busStops.filter { it.campusId == c.id }.map { BusAPIModel(it.id, it.name, it.address, "${base}bus/${it.id}") })
        }
        on("GET", "stations")?.let { return Reply(200, data.stations.filter { q["onlyCampusStations"] != "true" || it.campusId != null }) }
        on("GET", "restaurants")?.let {
            val c = data.campus(need("campusId").toInt())
            return Reply(200, data.restaurants.filter { it.campusId == c.id }.map {
                RestaurantAPIModel("${base}menu/${it.id}", "Menu", it.description, it.name, it.id, it.openings)
            })
        }
        on("GET", "meansoftransportation")?.let { return Reply(200, data.transport) }
        on("GET", "fieldofstudies")?.let { return Reply(200, data.fieldsOfStudy) }
        on("GET", "dashboard")?.let { return Reply(200, dashboard(u, base, ex.requestHeaders.getFirst("Accept-Language") ?: "nl")) }
        on("GET", "qrcodes/parking/xpo")?.let {
            val day = LocalDate.now().toString()
            val code = MessageDigest.getInstance("SHA-256").digest("xpo|${u.kul}|$day".toByteArray()).joinToString("") { "%02X".format(it) }
            return Reply(200, ParkingQrAPIModel("XPO-" + code.take(16), day))
        }

        // Schedule
        on("GET", "events")?.let {
            if (!u.consent) throw Fail(403, "no timetable consent")
            return Reply(200, data.events(u, LocalDate.parse(need("from")), LocalDate.parse(need("to"))).map {
                EventAPIModel(it.id, it.start.format(DATE_TIME), it.end.format(DATE_TIME), it.title, it.location.description, it.allDay, it.type,
                    null, it.ects, it.teachers.map(data::name), listOf(it.location.description), it.group)
            })
        }
        on("GET", "events/filter")?.let {
            fun opts(code: String, items: List<Pair<Number, String>>) = items.map { (id, name) -> OptionsAPIModel(id.toInt(), name, "$code/$id" in u.filters) }
            return Reply(200, EventsFilterAPIModel(
                FilterAPIModel("Campus", "CAMPUS", opts("campus", data.campuses.map { it.id to it.name })),
                FilterAPIModel("Studiegebied", "FOS", opts("fos", data.fieldsOfStudy.map { it.id to it.name })),
                FilterAPIModel("Opleiding", "STUDY", opts("study", data.studies.map { it.id to it.name }))))
        }
        on("POST", "events/filter/*/*")?.let { (c, id) -> u.filters += filterKey(c, id); return created }
        on("DELETE", "events/filter/*/*")?.let { (c, id) -> u.filters -= filterKey(c, id); return done }
        on("GET", "events/*/*")?.let { (type, id) -> return Reply(200, detail(data.find(type, id))) }
        on("POST", "events")?.let {
            role("member")
            val c = custom(body(PostCustomEventAPIModel::class.java), "u${data.counter++}", u)
            data.customs[c.id] = c
            return created
        }
        fun owned(id: String) = (data.customs[id] ?: throw Fail(404, "custom/$id")).also { if (u.kul !in it.owners) throw Fail(403, "not an owner") }
        on("PUT", "events/custom/*")?.let { (id) ->
            role("member")
            owned(id)
            data.customs[id] = custom(body(PostCustomEventAPIModel::class.java), id, u)
            return done
        }
        on("DELETE", "events/custom/*")?.let { (id) ->
            role("member")
            owned(id)
            if (data.registrations.any { it.type == "custom" && it.eventId == id }) throw Fail(409, "the event has attendees")
            data.customs.remove(id)
            return done
        }

        // Attendance
        on("POST", "events/*/*/registrations")?.let { (type, id) ->
            role("member")
            val o = data.find(type, id)
            if (type == "cancelled") throw Fail(409, "cancelled")
            val person = data.users[body(PostAttendeeAPIModel::class.java).kulNumber] ?: throw Fail(404, "unknown person")
            val list = data.registrations.filter { it.type == type && it.eventId == id }
            if (list.none { it.model.kulNumber == person.kul }) data.registrations += Reg(type, id, o.title, RegistrationAPIModel(list.size + 1,
                person.kul, person.firstName, person.lastName, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"))))
            return created
        }
        on("GET", "events/*/*/registrations")?.let { (type, id) ->
            role("member")
            data.find(type, id)
            val list = data.registrations.filter { it.type == type && it.eventId == id }.map { it.model }
            return Reply(200, EventRegistrationAPIModel(list.size, list))
        }
        on("POST", "events/*/*/registrations/mail")?.let { (type, id) ->
            role("member")
            val o = data.find(type, id)
            u.outbox += "Aanwezigheden ${o.title}: " + data.registrations.filter { it.type == type && it.eventId == id }
                .joinToString { "${it.model.firstName} ${it.model.lastName}" }
            return Reply(202)
        }
        on("GET", "students/me/registrations")?.let {
            role("student")
            return Reply(200, data.registrations.filter { it.model.kulNumber == u.kul }.map {
                StudentRegistrationAPIModel(it.type, it.title, it.model.timestamp)
            })
        }

        // Absences
        on("GET", "admin/absences")?.let { role("member"); return Reply(200, u.absences.values.toList()) }
        on("GET", "admin/absences/*")?.let { (id) -> role("member"); return Reply(200, u.absences[id.toLong()] ?: throw Fail(404, "absence $id")) }
        on("POST", "admin/absences")?.let {
            role("member")
            val id = data.counter++
            u.absences[id] = absence(id, body(PostAbsenceAPIModel::class.java))
            return created
        }
        on("PUT", "admin/absences/*")?.let { (id) ->
            role("member")
            if (id.toLong() !in u.absences) throw Fail(404, "absence $id")
            u.absences[id.toLong()] = absence(id.toLong(), body(PostAbsenceAPIModel::class.java))
            return done
        }
        on("DELETE", "admin/absences/*")?.let { (id) ->
            role("member")
            u.absences.remove(id.toLong()) ?: throw Fail(404, "absence $id")
            return done
        }

        // Studies and colleagues (members)
        on("GET", "studies")?.let {
            role("member")
            val name = q["name"]?.lowercase() ?: ""
            return Reply(200, data.studies.filter { it.name.lowercase().contains(name) && (q["showMyStudies"] == "true" || it.id !in u.studyIds) })
        }
        on("GET", "members/me/studies")?.let { role("member"); return Reply(200, u.studyIds.map { data.study(it) }) }
        on("POST", "members/me/studies/*")?.let { (id) ->
            role("member")
            val s = data.study(id.toLong())
            if (s.id !in u.studyIds) u.studyIds += s.id
            return created
        }
        on("DELETE", "members/me/studies/*")?.let { (id) ->
            role("member")
            if (!u.studyIds.remove(id.toLong())) throw Fail(404, "study $id")
            return done
        }
        on("GET", "members/me/studyproposals")?.let {
            role("member")
            return Reply(200, u.proposals.filterValues { it == "pending" }.keys.map { StudyProposalAPIModel(it, data.study(it).name, "pending") })
        }
        on("PUT", "members/me/studyproposals/*/*")?.let { (id, decision) ->
            role("member")
            val sid = id.toLong()
            if (u.proposals[sid] != "pending" || decision !in listOf("accepted", "declined")) throw Fail(404, "proposal $id")
            u.proposals[sid] = decision
            if (decision == "accepted" && sid !in u.studyIds) u.studyIds += sid
            return done
        }
        on("GET", "members/search")?.let {
            role("member")
            val fos = need("fieldOfStudyId").toInt()
            val name = q["name"]?.lowercase() ?: ""
            return Reply(200, data.users.values.filter { it.role == "member" && fos in it.fosIds && "${it.firstName} ${it.lastName}".lowercase().contains(name) }
                .map { MemberAPIModel(it.firstName, it.lastName, photoUrl(it, base), it.kul, it.phone, it.function, it.email) })
        }
        on("GET", "members/*")?.let { (kul) ->
            role("member")
            return Reply(200, me(data.users[kul]?.takeIf { it.role == "member" } ?: throw Fail(404, "member $kul"), base))
        }
        throw Fail(404, "no endpoint ${ex.requestMethod} $path")
    }
}

/** The start command: starts the stub, prints both links, and serves until the process is stopped. */
fun main() {
    println("${StubServer.BASE_LINK_PROPERTY}=${StubServer.start()}")
    println("${StubServer.RAIL_BASE_LINK_PROPERTY}=${System.getProperty(StubServer.RAIL_BASE_LINK_PROPERTY)}")
    Thread.currentThread().join()
}
