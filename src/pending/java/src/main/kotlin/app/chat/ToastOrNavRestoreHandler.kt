/*
 * Callback chosen by handlerKind: kind 0 shows the String argument as a long Toast and returns
 * Unit, while any other kind builds a nav controller, restores it from the nullable Bundle and
 * returns it.
 */
package app.chat

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import navigation.createNavController

class ToastOrNavRestoreHandler(
    val context: Context,
    val handlerKind: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (handlerKind) {
            0 -> {
                val message = p1 as String
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                Unit
            }
            else -> (p1 as Bundle?).let { inputState ->
        // Recreates the nav controller and restores it from the saved bundle.
        val navController = createNavController(context)
        // The bundle gets the controller's class loader before restoring, so parcelables inside it
        // can be read.
        inputState?.apply {
            classLoader = navController.context.classLoader
        }
        navController.restoreState(inputState)
        navController
            }
        }
    }
}
