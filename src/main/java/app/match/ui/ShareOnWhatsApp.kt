package app.match.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

/** The referral card's "Partager sur WhatsApp": [link] in a prefilled invitation (DeferredAction kind 0). */
fun shareOnWhatsApp(context: Context, link: String) {
    // Opens WhatsApp with a prefilled invitation message containing the referral link
    val uri = Uri.parse(
        "https://wa.me/?text=" + Uri.encode(
            "As-salamou alaykoum ! Je te fais découvrir Unionia, la plateforme de rencontres sérieuses et halal aux profils vérifiés, pour construire un mariage dans le respect. Inscris-toi avec mon lien : ${
                link
            }",
        ),
    )
    // Failures such as no app handling the link are swallowed, so sharing silently
    // does nothing.
    runCatching {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // NEW_TASK lets startActivity work when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
