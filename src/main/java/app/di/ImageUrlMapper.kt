/*
 * A Coil mapper that passes an image string through NetworkUtils.normalizeMediaUrl and returns it
 * as a Uri.
 */
package app.di

import app.network.NetworkUtils
import coil3.Uri
import coil3.map.Mapper
import coil3.request.Options
import coil3.toUri

class ImageUrlMapper : Mapper<String, Uri> {
    override fun map(data: String, options: Options): Uri =
        NetworkUtils.normalizeMediaUrl(data).toUri()
}
