package app.screens

import app.chat2.openSupport
import app.session.SessionManager

/**
 * The rest of [ContextActions.invoke]: opcodes 2 and up, moved out as they were. What they call
 * exists nowhere in the tree (`openSupport`, `w0.c_2.t`, `SessionManager.resetSession`), and
 * nothing in the build runs these opcodes.
 */
internal fun ContextActions.invokeRest(): Any? = when (opcode) {
    2 -> {
        openSupport(context)
        Unit
    }
    // Opcodes above 3 all reset the session.
    3 -> w0.c_2.t(context)
    else -> SessionManager.resetSession(context)
}
