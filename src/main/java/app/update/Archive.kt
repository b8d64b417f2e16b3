package app.update

/** Package name and signature hashes of an archive. */
data class Archive(val packageName: String, val signatureHashes: Set<String>)
