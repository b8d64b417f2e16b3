/*
 * Holds minVersionCode, latestVersionCode, latestVersionName and apkUrl, with a default for each
 * value that the input leaves out. The mask constructor chooses, field by field, between the given
 * value and its default. The four-value constructor passes a full mask, and the empty constructor
 * sets every default directly.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable(with = AndroidVersionGateDtoSerializer::class)
class AndroidVersionGateDto {
  val minVersionCode: Double

  val latestVersionCode: Double

  val latestVersionName: String

  val apkUrl: String

  // mask has a bit set for each field present in the input; missing ones take their defaults
  constructor(mask: Int, minVersionCode: Double, latestVersionCode: Double, latestVersionName: String, apkUrl: String) {
    // Bits 0 to 3 stand for the four fields in order. For example, mask 5 (binary 0101) keeps
    // minVersionCode and latestVersionName, while latestVersionCode becomes 1.0 and apkUrl takes
    // its default.
    this.minVersionCode = if (mask and 1 == 0) 1.0 else minVersionCode
    this.latestVersionCode = if (mask and 2 == 0) 1.0 else latestVersionCode
    this.latestVersionName = if (mask and 4 == 0) "0.0.0" else latestVersionName
    this.apkUrl = if (mask and 8 == 0) "" else apkUrl
  }

  constructor(minVersionCode: Double, latestVersionCode: Double, latestVersionName: String, apkUrl: String) :
    this(0b1111, minVersionCode, latestVersionCode, latestVersionName, apkUrl)

  constructor() {
    minVersionCode = 1.0
    latestVersionCode = 1.0
    latestVersionName = "0.0.0"
    apkUrl = ""
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is AndroidVersionGateDto) {
      return false
    }
    val dto = other
    // compareTo treats NaN as equal to NaN and -0.0 as unlike 0.0, which matches how
    // Double.hashCode treats them.
    if (!this.minVersionCode.compareTo(dto.minVersionCode).equals(0)) {
      return false
    }
    if (!this.latestVersionCode.compareTo(dto.latestVersionCode).equals(0)) {
      return false
    }
    if (this.latestVersionName != dto.latestVersionName) {
      return false
    }
    if (this.apkUrl != dto.apkUrl) {
      return false
    }
    return true
  }

  override fun hashCode(): Int = this.apkUrl.hashCode() + ((this.minVersionCode.hashCode() * 31 + this.latestVersionCode.hashCode()) * 31 + this.latestVersionName.hashCode()) * 31

  override fun toString(): String = "AndroidVersionGateDto(minVersionCode=${this.minVersionCode}, latestVersionCode=${this.latestVersionCode}, latestVersionName=${this.latestVersionName}, apkUrl=${this.apkUrl})"

  companion object {
  }
}
