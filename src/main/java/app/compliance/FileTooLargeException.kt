package app.compliance

/** A picked document is over the 10 MB upload limit. */
class FileTooLargeException : Exception()
