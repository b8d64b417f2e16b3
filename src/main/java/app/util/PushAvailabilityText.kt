package app.util

import android.content.Context
import app.notifications.pushAvailability

/** Disponibilité du push, pour les journaux. */
fun describeAvailability(context: Context): String = context.pushAvailability().name
