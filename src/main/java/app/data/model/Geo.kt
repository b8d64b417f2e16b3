package app.data.model

/** A position fix sent with a visit report: degrees, and the accuracy in metres when known. */
data class Geo(val lat: Double, val lng: Double, val accuracy: Double?)
