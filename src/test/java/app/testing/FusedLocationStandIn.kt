// Stand-in for the device's position on this host: Play services' fused location client, which
// never answers under Robolectric. A Robolectric shadow of LocationServices (installed for every
// run, the start command's included, by src/test/resources/robolectric.properties) hands out a
// client whose getCurrentLocation answers with the position the run gives: [FusedLocationStandIn.position],
// by default the system property device.position ("lat,lng[,accuracy]", e.g.
// -Ddevice.position=13.5116,2.1254,20), or no fix when none is given.
package app.testing

import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

object FusedLocationStandIn {
    /** Latitude, longitude and accuracy in metres (null: none) of the device; null: no fix. */
    @Volatile
    var position: Triple<Double, Double, Double?>? = System.getProperty("device.position")
        ?.split(',')?.map { it.trim().toDouble() }?.let { Triple(it[0], it[1], it.getOrNull(2)) }

    /** The client the app gets: only getCurrentLocation, the member it calls, answers. */
    val client: FusedLocationProviderClient = Proxy.newProxyInstance(
        FusedLocationProviderClient::class.java.classLoader,
        arrayOf(FusedLocationProviderClient::class.java),
    ) { _, method, _ ->
        if (method.name != "getCurrentLocation") throw UnsupportedOperationException(method.name)
        Tasks.forResult(position?.let { (lat, lng, accuracy) ->
            Location("fused").apply {
                latitude = lat
                longitude = lng
                accuracy?.let { this.accuracy = it.toFloat() }
            }
        })
    } as FusedLocationProviderClient
}

@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = FusedLocationStandIn.client
    }
}
