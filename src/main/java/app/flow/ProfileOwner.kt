package app.flow

import androidx.navigation.NavHostController

/** The shell's navigation controller, which the sheet body of [app.navigation.SheetContent2] reads. */
typealias ProfileOwner = NavHostController
