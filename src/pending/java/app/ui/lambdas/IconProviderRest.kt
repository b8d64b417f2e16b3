package app.ui.lambdas

/**
 * Labels 0 to 4 of [IconProvider] (src/main/java/app/ui/lambdas/IconProvider.kt), outside the
 * build: CoroutineUtils, HandleCollector, ActiveCallStates, ElementSource and ValueSource exist
 * nowhere in the tree.
 */
class IconProviderRest(@JvmField val label: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (this.label) {
            0 ->
                // Labels 0 to 4 return existing static values rather than building new objects.
                return CoroutineUtils.value;
            1 ->
                return HandleCollector.value;
            2 ->
                return ActiveCallStates.value;
            3 ->
                return ElementSource.value;
            4 ->
                return ValueSource.value;
            else ->
                throw IllegalArgumentException()
        }
    }
}
