/*
 * Builds French strings for a chat thread. These are sender names with fallbacks, phrases using
 * "de" with elision, and descriptions of shared fields in second and third person. It also formats
 * token-count suffixes, works out the credit count for a field from vault share pricing, and
 * matches moderation notices.
 */
package app.chat

import app.data.model.DocumentType
import app.data.model.ModerationNoticeDto
import app.data.model.ModerationReason
import app.data.model.MessageDto
import app.data.model.ThreadSummaryDto
import app.data.model.VaultSharePricingDto

val alertStatuses = setOf(ModerationReason.WARNING, ModerationReason.APPEAL_ACCEPTED)

/**
 * The profile ids are compared only when both other and the target id are non-blank; otherwise the
 * result is whether the message is the user's own.
 */
fun matchesNotice(message: MessageDto, notice: ModerationNoticeDto, other: String?): Boolean = if (!other.isNullOrBlank() && !notice.targetProfileId.isBlank()) {
    notice.targetProfileId == other
} else {
    message.isMine
}

// French elision: "de" becomes "d'" before a vowel
fun withDePrefix(s: String): String {
    val first = s.first().lowercaseChar()
    // Only vowels are listed, so "Alice" gives "d'Alice" while "Hugo" gives "de Hugo".
    val elidesDe = first in "aàâäeéèêëiîïoôöuùûü"
    return if (elidesDe) { "d'" + s } else { "de " + s }
}

/**
 * Null when there is no counterpart, the counterpart is anonymous, or the alias is blank.
 */
fun getSenderDisplayName(pendingCall: ThreadSummaryDto): String? {
    return pendingCall.counterpart
        ?.takeUnless { presence -> presence.isAnonymous }
        ?.publicAlias
        ?.takeUnless { it.isBlank() }
}

fun senderNameOrDefault(pendingCall: ThreadSummaryDto): String = getSenderDisplayName(pendingCall) ?: ComposeParcelHelpers.orFallback(
    pendingCall.counterpart?.displayName,
    "Votre correspondant(e)"
)

/**
 * Uses the same vowel test as withDePrefix; "Emma" gives "À la charge d'Emma".
 */
fun chargedToSenderLabel(pendingCall: ThreadSummaryDto): String = getSenderDisplayName(pendingCall)?.let {
    val first = it.first().lowercaseChar()
    val elidesDe = first in "aàâäeéèêëiîïoôöuùûü"
    if (elidesDe) {
        "À la charge d'$it"
    } else {
        "À la charge de $it"
    }
} ?: ComposeParcelHelpers.orFallback(pendingCall.counterpart?.displayName, "À la charge de votre correspondant(e)")

fun describeFieldForYou(fieldKey: DocumentType): String = when (fieldKey) {
    DocumentType.REAL_NAME -> "votre vrai nom"
    DocumentType.PHONE -> "votre numéro"
    DocumentType.WHATSAPP -> "votre WhatsApp"
    DocumentType.PROFILE_PHOTO -> "votre photo"
    DocumentType.GALLERY_PHOTO, DocumentType.GALLERY_VIDEO -> "un média de votre galerie"
    else -> "une information"
}

fun describeFieldForThem(fieldKey: DocumentType): String = when (fieldKey) {
    DocumentType.REAL_NAME -> "son vrai nom"
    DocumentType.PHONE -> "son numéro"
    DocumentType.WHATSAPP -> "son WhatsApp"
    DocumentType.PROFILE_PHOTO -> "sa photo"
    DocumentType.GALLERY_PHOTO, DocumentType.GALLERY_VIDEO -> "un média de sa galerie"
    else -> "une information"
}

/**
 * For example, limit 3 and "Photo" give "Photo · 3 tokens", and limit 1 gives "token"; zero or a
 * negative limit returns s unchanged.
 */
fun withTokenCount(limit: Int, s: String): String {
    if (limit <= 0) {
        return s
    }
    val unit = if (limit > 1) "tokens" else "token"
    return "$s · $limit $unit"
}

/**
 * Returns 0 when pricing is absent or disabled, for gallery fields, and when the field is already
 * unlocked for that side.
 */
fun getFieldCharLimit(s5: VaultSharePricingDto?, u: ShareSide, fieldKey: DocumentType): Int {
    return if (s5 == null || !s5.enabled || fieldKey == DocumentType.GALLERY_PHOTO || fieldKey == DocumentType.GALLERY_VIDEO) {
        0
    } else {
        val unlocked = when (u) {
            ShareSide.YOU_SEE -> s5.unlockedFieldKeys.contains(fieldKey.key)
            ShareSide.THEY_SEE -> s5.unlockedToShareFieldKeys.contains(fieldKey.key)
        }
        if (unlocked) {
            0
        } else {
            // Phone uses phoneCredits and every other field uses otherCredits; a negative value is
            // clamped to 0.
            val credits = if (fieldKey == DocumentType.PHONE) s5.phoneCredits else s5.otherCredits
            credits.toInt().takeIf { it >= 0 } ?: 0
        }
    }
}
