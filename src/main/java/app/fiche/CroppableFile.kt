package app.fiche

import android.net.Uri

/** The picked image the crop editor is open on (null: the editor is closed), as the upload action names it. */
typealias CroppableFile = Uri
