/*
 * Sets decode options once the image header is read: software-backed memory, and a power-of-two
 * sample size that shrinks large images.
 */
package app.fiche

import android.graphics.ImageDecoder

internal class DownsampleHeaderListener : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(
        decoder: ImageDecoder,
        info: ImageDecoder.ImageInfo,
        source: ImageDecoder.Source,
    ) {
        decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
        val maxDim = 2048
        var sampleSize = 1
        var w = info.size.width
        var h = info.size.height
        // Halves the size while a halved side would still reach 2048. For example, 5000x3000 steps
        // once to 2500x1500 and then stops, giving a sample size of 2.
        while (w / 2 >= maxDim || h / 2 >= maxDim) {
            sampleSize *= 2
            w /= 2
            h /= 2
        }
        decoder.setTargetSampleSize(sampleSize)
    }
}
