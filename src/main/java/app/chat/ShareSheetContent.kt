/*
 * Renders the body of a share bottom sheet that lists the user's vault fields and gallery media
 * that can be revealed to another user. ShareSheetContent takes all of its inputs from the
 * constructor and is invoked as a composable. It reads the MutableState holders while composing,
 * so when the caller changes them, the sheet redraws. Vault shares run as coroutines launched on
 * the supplied scope. Gallery toggles call the ThreadViewModel owner directly. The sharedByKey
 * map, keyed by item id, decides which fields already have a grant and which media are currently
 * shown.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ralretor.AccountState
import app.util.ActionButton as ButtonAction
import app.ui.StatusBadge
import app.ui.Banner
import app.ui.LoadingIndicator
import app.data.model.MyGalleryItemDto
import app.data.model.MyGrantDto
import app.data.model.VaultItemDto
import app.data.model.VaultSharePricingDto
import app.theme.AppTheme
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.ButtonStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps no state of its own: it only reads the supplied lists, map and state holders, so progress
 * and results appear only through updates the owner makes to these same instances.
 */
class ShareSheetContent(
    val items: ArrayList<VaultItemDto>,
    val errorMessage: MutableState<String?>,
    val showPrivateFields: MutableState<Boolean>,
    val owner: ThreadViewModel,
    val shareEnabled: MutableState<Boolean>,
    val sharingAllowed: MutableState<Boolean>,
    val galleryItems: MutableState<List<MyGalleryItemDto>>,
    val sharedByKey: LinkedHashMap<String, MyGrantDto>,
    val scope: CoroutineScope,
    val sharedFieldsRepo: AccountState,
    val shareSettings: MutableState<VaultSharePricingDto?>,
    val selectedKeys: MutableState<Set<String>>,
    val mediaKeys: MutableState<Set<String>>,
    val onDismiss: () -> Unit
) {

    // Content of the share bottom sheet; the sheet's own column scope is not used.
    @Composable
    operator fun invoke(sheetScope: ColumnScope) {
        // The whole sheet scrolls as one column, so a long field list and gallery stay reachable.
        // spacedBy puts 12 dp between each top-level block, including the error banner and the
        // footer.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp)
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                "Partager une donnée",
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                "Choisissez le champ à révéler à ce prétendant. Vous pourrez le masquer de nouveau à tout moment. La pièce d'identité n'est jamais partageable.",
                color = AppTheme.colors.muted,
                style = MaterialTheme.typography.bodyMedium
            )
            // The error is read once into a local so the null check smart-casts. The banner
            // appears only while a message is set.
            val error = errorMessage.value
            if (error != null) {
                // The banner gets ChatNavigatorScreen as its action only while private fields are
                // shown; otherwise it has no action.
                val action: (@Composable () -> Unit)? = if (showPrivateFields.value) {
                    { ChatNavigatorScreen(owner) }
                } else {
                    null
                }
                Banner(
                    title = "Partage impossible",
                    message = error,
                    style = BannerStyle.ERROR,
                    action = action
                )
            }
            // Both flags must be true before any content appears. If either is false, the sheet
            // shows only a 120 dp loading box and the close button.
            if (shareEnabled.value && sharingAllowed.value) {
                // Either source is enough to draw the list. With no vault items but some gallery
                // media, only the gallery section is drawn. The setup banner appears only when
                // both are empty.
                if (items.isNotEmpty() || galleryItems.value.isNotEmpty()) {
                    Column {
                        // Dividers go only between rows: three items give two dividers and none
                        // above the first.
                        items.forEachIndexed { index, item ->
                            if (index > 0) {
                                HorizontalDivider(thickness = 1.dp, color = AppTheme.colors.border)
                            }
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 10.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Weight 1 gives the text column the remaining width, so the
                                // trailing badge and button keep their natural size.
                                Column(Modifier.weight(1f)) {
                                    // A blank label falls back to the field's default name
                                    val label = item.label?.takeIf { it.isNotBlank() } ?: fieldLabel(item.fieldKey)
                                    Text(
                                        label,
                                        color = MaterialTheme.colorScheme.onSurface,
                                        style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
                                    )
                                    // A file-backed field shows a fixed label instead of its text.
                                    // A field with a null text value shows a dash.
                                    val displayValue = if (item.hasFile) {
                                        "Fichier"
                                    } else {
                                        (item.valueText ?: "—")
                                    }
                                    Text(
                                        displayValue,
                                        color = AppTheme.colors.muted,
                                        style = MaterialTheme.typography.bodySmall,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                                Spacer(Modifier.width(10.dp))
                                // sharedByKey is looked up by the vault item's id, not its field
                                // key. Any entry replaces the share button with a fixed label.
                                val isShared = sharedByKey.containsKey(item.id)
                                if (isShared) {
                                    Text(
                                        "Déjà partagé",
                                        color = AppTheme.colors.success,
                                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold)
                                    )
                                } else {
                                    // contains is true only when pricing is loaded, enabled and
                                    // lists this field's key as unlocked. A null or disabled
                                    // pricing shows no badge.
                                    val pricing = shareSettings.value
                                    val contains = pricing != null && pricing.enabled &&
                                            pricing.unlockedToShareFieldKeys.contains(item.fieldKey.key)
                                    // The price is computed for every unshared row, whether or not
                                    // the badge shows. The same value feeds both the button label
                                    // and the share call.
                                    val price = unlockPrice(shareSettings.value, UnlockAction.SHARE, item.fieldKey)
                                    if (contains) {
                                        StatusBadge("Débloqué", BannerStyle.SUCCESS)
                                        Spacer(Modifier.width(6.dp))
                                    }
                                    val shareLabel: String = withDePrefix(price, "Partager")
                                    // The click captures the price from this composition and
                                    // launches shareField on the caller's scope, so the click
                                    // handler itself never suspends. The button shows as loading
                                    // while this item's id is in selectedKeys.
                                    ButtonAction(
                                        text = shareLabel,
                                        onClick = {
                                            scope.launch { owner.shareField(item, price, sharedFieldsRepo) }
                                        },
                                        size = ButtonSize.SM,
                                        loading = selectedKeys.value.contains(item.id)
                                    )
                                }
                            }
                        }
                        // The gallery section adds a single divider above itself only when vault
                        // rows come before it.
                        if (galleryItems.value.isNotEmpty()) {
                            if (items.isNotEmpty()) {
                                HorizontalDivider(thickness = 1.dp, color = AppTheme.colors.border)
                            }
                            Spacer(Modifier.height(10.dp))
                            Text(
                                "Ma galerie",
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
                            )
                            Text(
                                "Activez un média pour le montrer à ce prétendant — désactivez pour le masquer de nouveau.",
                                color = AppTheme.colors.muted,
                                style = MaterialTheme.typography.bodySmall
                            )
                            galleryItems.value.forEachIndexed { index, item ->
                                if (index > 0) {
                                    HorizontalDivider(thickness = 1.dp, color = AppTheme.colors.border)
                                }
                                // The grant lookup uses the media id in the same sharedByKey map
                                // as the vault rows. The busy check below tests mediaKeys against
                                // the grant's own id, not the media id, so for media with no grant
                                // only selectedKeys can mark the row busy.
                                val grant = sharedByKey.get(item.id)
                                // Busy while the item itself or its existing grant is being updated
                                val busy = selectedKeys.value.contains(item.id) ||
                                        sharedByKey.get(item.id)?.let { mediaKeys.value.contains(it.id) } == true
                                // MediaItem receives the toggle as a callback. Each toggle passes
                                // the whole sharedByKey map and the requested enabled state to
                                // toggleGalleryShare, called directly rather than launched here.
                                MediaItem(
                                    item,
                                    grant,
                                    busy,
                                    { enabled -> owner.toggleGalleryShare(item, sharedByKey, enabled) }
                                )
                            }
                        }
                    }
                } else {
                    // Shown when sharing is allowed but both the vault list and the gallery are
                    // empty.
                    Banner(
                        title = "Aucune information à partager",
                        message = "Renseignez d'abord vos informations dans « Vos informations privées » de votre fiche (nom, téléphone, WhatsApp, photo…) pour pouvoir les partager.",
                        style = BannerStyle.BRAND
                    )
                }
            } else {
                // A fixed 120 dp box holds the spinner until both flags are true.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(120.dp)
                ) {
                    LoadingIndicator()
                }
            }

            // Footer close button
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                // This button is rendered in every state above, so the sheet can be dismissed
                // while loading, on an error or with nothing to share.
                ButtonAction(
                    text = "Fermer",
                    onClick = onDismiss,
                    style = ButtonStyle.OUTLINE,
                    size = ButtonSize.SM
                )
            }
        }
    }
}
