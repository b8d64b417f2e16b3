/*
 * Returns a value chosen by an integer label on each call. Labels 5 to 20 build a named icon
 * through PasswordIcons.buildIcon with a paired builder. Labels 21 to 25 and 28, and any label
 * without its own case, create a new mutableStateOf holder. Labels 26 and 27 return list
 * serializers. Each call constructs a fresh state holder, so a caller that needs one shared holder
 * must keep the returned object rather than invoke again.
 */
package app.ui.lambdas

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import app.chat.Sticker
import app.data.model.GalleryItemKind
import app.ui.PasswordIcons
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * label is fixed at construction and picks the branch on every invoke. The result is typed Any?,
 * so callers cast it to the type their label produces.
 */
class IconProvider(@JvmField val label: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (this.label) {
            // Labels 0 to 4 return static values of classes that exist nowhere: IconProviderRest.kt,
            // outside the build.
            5 ->
                return PasswordIcons.buildIcon("Paperclip", IconBuilderLambda(19))
            6 ->
                return PasswordIcons.buildIcon("Trash", IconBuilderLambda(17))
            7 ->
                return PasswordIcons.buildIcon("MoreVert", IconBuilderLambda(13))
            8 ->
                return PasswordIcons.buildIcon("Smiley", IconBuilderLambda(18))
            9 ->
                return PasswordIcons.buildIcon("Sticker", IconBuilderLambda(10))
            // Each icon case pairs a name with an IconBuilderLambda whose number follows no
            // formula from this label; for example, label 10 uses builder 15. Changing a case
            // means updating that pair by hand.
            10 ->
                return PasswordIcons.buildIcon("Unlock", IconBuilderLambda(15))
            11 ->
                return PasswordIcons.buildIcon("Search", IconBuilderLambda(14))
            12 ->
                return PasswordIcons.buildIcon("MapPin", IconBuilderLambda(20))
            13 ->
                return PasswordIcons.buildIcon("Send", IconBuilderLambda(8))
            14 ->
                return PasswordIcons.buildIcon("Phone", IconBuilderLambda(12))
            15 ->
                return PasswordIcons.buildIcon("VideoCam", IconBuilderLambda(22))
            16 ->
                return PasswordIcons.buildIcon("Mic", IconBuilderLambda(9))
            17 ->
                return PasswordIcons.buildIcon("Play", IconBuilderLambda(16))
            18 ->
                return PasswordIcons.buildIcon("Pause", IconBuilderLambda(21))
            19 ->
                return PasswordIcons.buildIcon("Stop", IconBuilderLambda(7))
            20 ->
                return PasswordIcons.buildIcon("Plus", IconBuilderLambda(11))
            21 ->
                // Labels 21 to 25 and 28 pass an initial value to mutableStateOf; only 21 and 28 differ
                // from false.
                return mutableStateOf(TextFieldValue(""))
            22 ->
                return mutableStateOf(false)
            23 ->
                return mutableStateOf(false)
            24 ->
                return mutableStateOf(false)
            25 ->
                return mutableStateOf(false)
            26 ->
                // Labels 26 and 27 differ only in the list's element serializer.
                return ListSerializer(String.serializer())
            27 ->
                return ListSerializer(Sticker.serializer())
            // The holder's type is inferred from its initial value, GalleryItemKind.IMAGE, so it
            // only holds GalleryItemKind values.
            28 ->
                return mutableStateOf(GalleryItemKind.IMAGE)
            // Any other label gives the same result as 22 to 25.
            else ->
                return mutableStateOf(false)
        }
    }
}
