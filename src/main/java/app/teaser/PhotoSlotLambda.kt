package app.teaser

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.data.model.CarouselProfileDto
import app.data.model.ProfileViewerDto
import app.ui.profile.InitialAvatar as ProfilePhotoPlaceholder
import app.ui.profile.VisitorRow as ProfileViewerRow
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope

/** Error slot of a profile photo: shows the profile's placeholder instead. */
fun photoErrorSlot(profile: CarouselProfileDto): @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit =
    {
        ProfilePhotoPlaceholder(profile.publicAlias, Modifier.fillMaxSize())
    }

/** Row of the paginated list of profile viewers. */
fun viewerItem(onViewerClick: (ProfileViewerDto) -> Unit): @Composable LazyItemScope.(ProfileViewerDto) -> Unit =
    { viewer ->
        ProfileViewerRow(viewer, onViewerClick)
    }
