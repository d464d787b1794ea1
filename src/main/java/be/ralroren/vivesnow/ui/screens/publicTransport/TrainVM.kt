package be.ralroren.vivesnow.ui.screens.publicTransport

import be.ralroren.vivesnow.network.APIModels.Connection
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Times are kept as the raw Longs from the API; 0 means the value was missing or not numeric.
 */
data class TrainVM (
    val errorMessage: String? = null,
    val departureTime: Long,
    val departureDelay: Duration,
    val departurePlatform: String,
    val departurePlatformNormal: Boolean,
    val arrivalTime: Long,
    val arrivalDelay: Duration,
    val duration: Duration,
    val isCanceled: Boolean,
    val alerts: List<String>,
    val trainTypes: List<TrainType>,
    val vias: List<TrainViaDetail>
) {
    /**
     * Delays and duration are read as seconds. Any missing or non-numeric field becomes zero, and
     * a flag is true only when its string is exactly "1".
     */
    constructor(connection: Connection) : this (
        errorMessage = connection.errorMessage,
        departureTime = connection.departure?.time?.toLongOrNull() ?: 0L,
        departureDelay = connection.departure?.delay?.toLongOrNull()?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO,
        departurePlatform = connection.departure?.platform ?: "",
        departurePlatformNormal = connection.departure?.platforminfo?.normal == "1",

        arrivalTime = connection.arrival?.time?.toLongOrNull() ?: 0L,
        arrivalDelay = connection.arrival?.delay?.toLongOrNull()?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO,
        duration = connection.duration?.toLongOrNull()?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO,

        isCanceled = connection.departure?.canceled == "1" || connection.arrival?.canceled == "1",
        alerts = connection.alerts?.alert?.mapNotNull { it.header } ?: emptyList(),

        // Train type is derived from the vehicle type prefix; unknown prefixes fall back to TRAIN
        trainTypes = listOfNotNull(connection.departure?.vehicleinfo?.type).map {
                         // The departure entry is left out when its type is null, but every via
                         // always adds one. List positions therefore need not line up with the
                         // vias.
                         when {
                             it.startsWith("IC") -> TrainType.TRAIN
                             it.startsWith("S") -> TrainType.STRAIN
                             it.startsWith("L") -> TrainType.LTRAIN
                             else -> TrainType.TRAIN
                         }
                     } +
                     (connection.vias?.via?.map {
                         // A via with no vehicle type maps to TRAIN.
                         when {
                             it.departure?.vehicleinfo?.type?.startsWith("IC") == true -> TrainType.TRAIN
                             it.departure?.vehicleinfo?.type?.startsWith("S") == true -> TrainType.STRAIN
                             it.departure?.vehicleinfo?.type?.startsWith("L") == true -> TrainType.LTRAIN
                             else -> TrainType.TRAIN
                         }
                     } ?: emptyList()),

        vias = getViaList(connection)
    )

}
