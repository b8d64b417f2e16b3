package app.ui

/** Status label with the tone it is shown in. */
data class ResolvedStatus(
    val label: String,
    val tone: BannerStyle,
) {
    /**
     * The text starts with "MtResolvedStatus" instead of the class name, so anything matching this
     * output depends on that prefix.
     */
    override fun toString(): String = "MtResolvedStatus(label=$label, tone=$tone)"
}
