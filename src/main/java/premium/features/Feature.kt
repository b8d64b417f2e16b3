package premium.features

/** Where a feature of the catalogue is used. */
enum class FeatureArea { THREAD, PROFILE_VIEWS, PROFILE }

/** One entry of [PremiumFeatures.FEATURES]: its area, icon and texts, and the steps to use it. */
data class Feature(
    val area: FeatureArea,
    val icon: String,
    val headline: String,
    val title: String,
    val body: String,
    val steps: List<String>,
)
