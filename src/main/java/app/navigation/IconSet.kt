package app.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Search
import androidx.compose.ui.graphics.vector.ImageVector

/** Bottom-bar tab icons: filled when the tab is selected, outlined otherwise. */
object IconSet {
    fun discover(selected: Boolean): ImageVector = if (selected) Icons.Filled.Home else Icons.Outlined.Home
    fun search(selected: Boolean): ImageVector = if (selected) Icons.Filled.Search else Icons.Outlined.Search
    fun requests(selected: Boolean): ImageVector =
        if (selected) Icons.Filled.Notifications else Icons.Outlined.Notifications
    fun chat(selected: Boolean): ImageVector = if (selected) Icons.Filled.Email else Icons.Outlined.Email
    fun profile(selected: Boolean): ImageVector = if (selected) Icons.Filled.Person else Icons.Outlined.Person
}
