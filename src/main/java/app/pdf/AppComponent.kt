package app.pdf

import android.content.Context
import app.di.AppContainer
import org.ixnoro.app.IxnoroApp

/** The app's container, reached from any of its contexts (the document download takes its HTTP client). */
internal fun Context.getAppComponent(): AppContainer = (applicationContext as IxnoroApp).container
