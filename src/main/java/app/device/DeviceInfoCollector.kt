package app.device

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * This device as the launch record and the visit report describe it: the platform, phone or
 * tablet (by the screen's size class), maker and model, Android version, and the country of the
 * SIM or network (the locale's country without one; empty when none is known).
 */
fun collectDeviceInfo(context: Context): DeviceInfo {
    val screenLayout = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
    val tablet = screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE
    val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    val country = telephony?.simCountryIso?.takeIf { it.isNotEmpty() }
        ?: telephony?.networkCountryIso?.takeIf { it.isNotEmpty() }
        ?: Locale.getDefault().country
    return DeviceInfo(
        platform = "ANDROID",
        deviceType = if (tablet) "TABLET" else "PHONE",
        deviceModel = listOf(Build.MANUFACTURER, Build.MODEL).filter { !it.isNullOrBlank() }.joinToString(" "),
        osVersion = Build.VERSION.RELEASE.orEmpty(),
        country = country.uppercase(Locale.ROOT),
    )
}
