package app.update

/** Package name and signature hashes of an archive. */
data class ApkSignatureInfo(val packageName: String, val signatures: Set<String>)
