package app.fiche

import app.data.model.Gender
import app.data.model.MyProfileDto
import java.time.Instant
import java.time.ZoneOffset

/** Builds the fiche form from the stored fiche, the reverse of what the form's save sends. */
object ProfileFormMapper {
    /** No stored fiche gives a blank form; an unknown gender keeps the form's default. */
    fun fromDto(dto: MyProfileDto?): FicheForm {
        if (dto == null) return FicheForm()
        return FicheForm(
            publicAlias = dto.publicAlias,
            isAnonymous = dto.isAnonymous,
            gender = dto.gender.takeIf { it != Gender.UNKNOWN } ?: FicheForm().gender,
            // The date is stored as midnight UTC, so it is read back in UTC.
            birthDateText = if (dto.birthDate == 0.0) "" else
                Instant.ofEpochMilli(dto.birthDate.toLong()).atZone(ZoneOffset.UTC).toLocalDate().format(ProfileUtils.dateFormatter),
            maritalStatusId = dto.maritalStatusId,
            ethnicityId = dto.ethnicityId,
            professionText = dto.professionText,
            educationText = dto.educationText ?: "",
            educationLevel = dto.educationLevel,
            physicalDescription = dto.physicalDescription,
            residenceCountryId = dto.residenceCountryId,
            residenceCity = dto.residenceCity,
            seekingText = dto.seekingText,
            marriageTimeline = dto.marriageTimeline,
            wivesCount = dto.wivesCount?.toInt(),
            childrenCount = dto.childrenCount?.toInt(),
            livingArrangement = dto.livingArrangement,
            wivesArrangement = dto.wivesArrangement,
            employmentStatus = dto.employmentStatus,
            wealthLevel = dto.wealthLevel,
            religionId = dto.religionId ?: "",
            religiousSchoolId = dto.religiousSchoolId ?: "",
            religiousKnowledgeId = dto.religiousKnowledgeId ?: "",
            skills = dto.skills ?: emptyList(),
        )
    }
}
