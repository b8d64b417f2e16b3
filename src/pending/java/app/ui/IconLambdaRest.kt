package app.ui

/**
 * The cases of [IconLambda] (src/main/java/app/ui/IconLambda.kt) that stay outside the build: they
 * copy the UI states p8.z_2 and s8.f_2, app data classes that exist nowhere in the tree.
 */
class IconLambdaRest(
    val kind: Int,
    val enabled: Boolean,
) : (Any) -> Any? {
    override fun invoke(receiver: Any): Any? =
        when (kind) {
            5 -> {
                val state = receiver as p8.z_2
                // Only enabled is supplied and every other argument is null. Unlike the drawing
                // kinds, this kind returns the call's result instead of Unit.
                p8.z_2.a(state, null, null, enabled, null, null, 27)
            }
            else -> {
                // Every kind other than 0 to 7, including negative values, lands here and needs an
                // s8.f_2 receiver.
                val state = receiver as s8.f_2
                s8.f_2.a(
                    state, null, enabled, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null, null, 16777213,
                )
            }
        }
}
