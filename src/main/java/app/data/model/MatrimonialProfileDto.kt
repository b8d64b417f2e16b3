package app.data.model

/** A `matrimonialProfiles` row as the profile repository names it: the decoded form of `matrimonialProfiles:mine`. */
typealias MatrimonialProfileDto = MyProfileDto
