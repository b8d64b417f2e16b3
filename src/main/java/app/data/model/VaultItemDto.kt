/*
 * Holds one vault item with thirteen fields, decoded through VaultItemDtoSerializer. Instances are
 * built by a constructor that takes a presence mask. That constructor rejects input without an id
 * and gives every other absent field a fixed default. Equality compares each field in turn, with
 * Doubles compared through compareTo. hashCode folds the same fields in the same order.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = VaultItemDtoSerializer::class)
class VaultItemDto {
  val id: String

  val creationTime: Double

  val fieldKey: PhotoType

  val label: String?

  val valueText: String?

  val hasFile: Boolean

  val fileUrl: String?

  val derived: Boolean

  /**
   * Falls back to "PRIVATE" when the input leaves it out.
   */
  val visibility: String

  val canBePublic: Boolean

  val updatedAt: Double

  /**
   * Nullable, so an absent value stays null and is kept apart from an explicit false.
   */
  val photoPendingValidation: Boolean?

  val photoRejection: PhotoRejectionDto?

  // mask has a bit set for each field present in the input; the id (bit 0) is required
  constructor(mask: Int, id: String, creationTime: Double, fieldKey: PhotoType, label: String?, valueText: String?, hasFile: Boolean, fileUrl: String?, derived: Boolean, visibility: String, canBePublic: Boolean, updatedAt: Double, photoPendingValidation: Boolean?, photoRejection: PhotoRejectionDto?) {
    // throwMissingFieldException throws and uses the descriptor to name what is missing, so no
    // instance is built. Mask 32 (only hasFile) fails here. Mask 33 passes, keeping id and hasFile
    // and defaulting the rest, so creationTime becomes 0.0 and fieldKey becomes PhotoType.UNKNOWN.
    if (1 != mask and 1) throwMissingFieldException(mask, 1, VaultItemDtoSerializer.descriptor)
    this.id = id
    this.creationTime = if (mask and 2 == 0) 0.0 else creationTime
    this.fieldKey = if (mask and 4 == 0) PhotoType.UNKNOWN else fieldKey
    this.label = if (mask and 8 == 0) null else label
    this.valueText = if (mask and 16 == 0) null else valueText
    this.hasFile = if (mask and 32 == 0) false else hasFile
    this.fileUrl = if (mask and 64 == 0) null else fileUrl
    this.derived = if (mask and 128 == 0) false else derived
    this.visibility = if (mask and 256 == 0) "PRIVATE" else visibility
    this.canBePublic = if (mask and 512 == 0) false else canBePublic
    this.updatedAt = if (mask and 1024 == 0) 0.0 else updatedAt
    this.photoPendingValidation = if (mask and 2048 == 0) null else photoPendingValidation
    this.photoRejection = if (mask and 4096 == 0) null else photoRejection
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is VaultItemDto) {
      return false
    }
    val dto = other
    if (this.id != dto.id) {
      return false
    }
    // compareTo makes NaN equal to NaN and -0.0 differ from 0.0, which keeps equals in step with
    // Double.hashCode.
    if (!this.creationTime.compareTo(dto.creationTime).equals(0)) {
      return false
    }
    if (this.fieldKey != dto.fieldKey) {
      return false
    }
    if (this.label != dto.label) {
      return false
    }
    if (this.valueText != dto.valueText) {
      return false
    }
    if (this.hasFile != dto.hasFile) {
      return false
    }
    if (this.fileUrl != dto.fileUrl) {
      return false
    }
    if (this.derived != dto.derived) {
      return false
    }
    if (this.visibility != dto.visibility) {
      return false
    }
    if (this.canBePublic != dto.canBePublic) {
      return false
    }
    if (!this.updatedAt.compareTo(dto.updatedAt).equals(0)) {
      return false
    }
    if (this.photoPendingValidation != dto.photoPendingValidation) {
      return false
    }
    // The != operator calls PhotoRejectionDto's own equals when both sides are non-null.
    if (this.photoRejection != dto.photoRejection) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    // Fields are folded in declaration order with multiplier 31, and Int overflow wraps without
    // error.
    var result = this.id.hashCode()
    result = result * 31 + this.creationTime.hashCode()
    result = result * 31 + this.fieldKey.hashCode()
    // A null nullable field adds 0 before the next multiply.
    result = result * 31 + (this.label?.hashCode() ?: 0)
    result = result * 31 + (this.valueText?.hashCode() ?: 0)
    result = result * 31 + this.hasFile.hashCode()
    result = result * 31 + (this.fileUrl?.hashCode() ?: 0)
    result = result * 31 + this.derived.hashCode()
    result = result * 31 + this.visibility.hashCode()
    result = result * 31 + this.canBePublic.hashCode()
    result = result * 31 + this.updatedAt.hashCode()
    result = result * 31 + (this.photoPendingValidation?.hashCode() ?: 0)
    result = result * 31 + (this.photoRejection?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String = "VaultItemDto(id=${this.id}, creationTime=${this.creationTime}, fieldKey=${this.fieldKey}, label=${this.label}, valueText=${this.valueText}, hasFile=${this.hasFile}, fileUrl=${this.fileUrl}, derived=${this.derived}, visibility=${this.visibility}, canBePublic=${this.canBePublic}, updatedAt=${this.updatedAt}, photoPendingValidation=${this.photoPendingValidation}, photoRejection=${this.photoRejection})"

  companion object {
  }
}
