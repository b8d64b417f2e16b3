package app.teaser

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.data.model.CarouselProfileDto
import app.data.model.ProfileViewerDto
import app.ui.profile.ProfilePhotoPlaceholder
import app.ui.profile.ProfileViewerRow
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/** Error slot of a profile photo: shows the profile's placeholder instead. */
fun photoErrorSlot(profile: CarouselProfileDto): @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit =
    {
        ProfilePhotoPlaceholder(profile.name, Modifier.fillMaxSize())
    }

/** Row of the paginated list of profile viewers. */
fun viewerItem(onViewerClick: (ProfileViewerDto) -> Unit): @Composable LazyItemScope.(ProfileViewerDto) -> Unit =
    { viewer ->
        ProfileViewerRow(viewer, onViewerClick)
    }
