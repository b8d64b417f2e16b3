package app.common

import app.data.model.PublicProfileDto

/** A list item's key: kind 2, a profile's id (the search listing's results). */
class IdSelector(private val kind: Int) : (PublicProfileDto) -> Any {
    override fun invoke(profile: PublicProfileDto): Any = profile.id
}
