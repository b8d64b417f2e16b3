/*
 * Holds a fixed French catalogue of eight in-app features, each keyed by a string and described by
 * a Feature. Each Feature carries an area, an emoji icon, a headline, a title, a body and ordered
 * steps. Six entries use FeatureArea.THREAD, PROFILE_VIEWS uses FeatureArea.PROFILE_VIEWS and
 * REFERRAL uses FeatureArea.PROFILE. The steps of READ_RECEIPTS, LAST_SEEN and PROFILE_VIEWS
 * contain the literal placeholder {prix}, which formatPrice swaps for a token count. With 1 it
 * gives "1 token", with 3 "3 tokens", and with 0 or a negative value "aucun token". Text without
 * the exact {prix} sequence comes back unchanged.
 */
package premium.features

/**
 * Catalogue des fonctionnalités secondaires, indexé par clé.
 */
object PremiumFeatures {

    /**
     * mapOf keeps insertion order, so iterating this map yields the entries in the order written
     * here. Looking up an unknown key returns null rather than throwing, so callers must handle a
     * missing feature. If two entries ever shared a key, mapOf would silently keep only the later
     * one. The step lists are ordered instructions and are meant to be shown in sequence. Any new
     * {prix} text must spell the placeholder exactly, braces included, for formatPrice to replace
     * it.
     */
    val FEATURES: Map<String, Feature> = mapOf(

        "VAULT_SHARE" to Feature(
            area = FeatureArea.THREAD,
            icon = "🔐",
            headline = "Vos informations personnelles restent privées tant que vous ne les partagez pas.",
            title = "Partager une information, à votre rythme",
            body = "Votre numéro, votre vrai nom ou votre photo vivent dans votre coffre privé : personne ne les voit tant que vous ne les partagez pas — et vous pouvez retirer un partage à tout moment.",
            steps = listOf(
                "Dans la conversation, ouvrez le menu « + » puis « Partager une information ».",
                "Choisissez ce que vous acceptez de montrer : numéro, vrai nom, photo…",
                "Vous pouvez aussi DEMANDER une information à votre correspondant : il reste libre de refuser.",
            ),
        ),

        "READ_RECEIPTS" to Feature(
            area = FeatureArea.THREAD,
            icon = "✅",
            headline = "Savoir si vos messages sont reçus et lus, avec l'heure.",
            title = "Les accusés de réception",
            body = "Vous voyez « Reçu » puis « Lu » sous vos messages, avec l'heure exacte — de quoi savoir si votre message est arrivé et s'il a été ouvert.",
            steps = listOf(
                "Débloquez l'option pour {prix} : c'est acquis une fois pour toutes vos conversations.",
                "Les mentions apparaissent alors sous chacun de vos messages.",
            ),
        ),

        "LAST_SEEN" to Feature(
            area = FeatureArea.THREAD,
            icon = "🕒",
            headline = "Voir quand votre correspondant était en ligne pour la dernière fois.",
            title = "La dernière connexion",
            body = "En haut de la conversation, vous voyez « En ligne » ou la dernière fois que la personne s'est connectée — utile pour savoir quand espérer une réponse.",
            steps = listOf(
                "Débloquez l'option pour {prix} : elle vaut pour toutes vos conversations.",
                "L'information s'affiche sous le nom de votre correspondant.",
            ),
        ),

        "PROFILE_VIEWS" to Feature(
            area = FeatureArea.PROFILE_VIEWS,
            icon = "👀",
            headline = "Le nombre de visites de votre fiche est gratuit — voir QUI vous a consulté ne l'est pas.",
            title = "Qui a consulté votre fiche",
            body = "Le compteur de visites est toujours gratuit. Le détail — quels membres vous ont consulté, et combien de fois — se débloque.",
            steps = listOf(
                "Ouvrez l'icône œil, en haut de l'écran.",
                "Débloquez le détail pour {prix} : les visiteurs déjà venus vous sont révélés.",
            ),
        ),

        "THREAD_MEDIA" to Feature(
            area = FeatureArea.THREAD,
            icon = "📷",
            headline = "Vous pouvez envoyer une photo, une vidéo ou un message vocal.",
            title = "Envoyer une photo ou un vocal",
            body = "Une conversation ne se limite pas au texte : photo, vidéo, message vocal et même votre position sont à portée du menu « + ».",
            steps = listOf(
                "Touchez le « + » à gauche du champ de saisie.",
                "Choisissez une photo, une vidéo, un document — ou maintenez le micro pour un vocal.",
                "Vous pouvez rendre un média éphémère ou à vue unique avant de l'envoyer.",
            ),
        ),

        "CALLS" to Feature(
            area = FeatureArea.THREAD,
            icon = "📞",
            headline = "Vous pouvez appeler votre correspondant, en audio ou en vidéo.",
            title = "Appeler depuis la conversation",
            body = "Quand une discussion est ouverte, l'appel audio et l'appel vidéo se lancent directement depuis l'en-tête — sans échanger vos numéros.",
            steps = listOf(
                "Ouvrez la conversation.",
                "Touchez l'icône téléphone (audio) ou caméra (vidéo), en haut à droite.",
            ),
        ),

        "STICKERS" to Feature(
            area = FeatureArea.THREAD,
            icon = "😊",
            headline = "Des stickers animés sont disponibles dans vos conversations.",
            title = "Envoyer un sticker",
            body = "Un sticker dit parfois mieux qu'une phrase — ils sont inclus dans l'application, sans téléchargement.",
            steps = listOf(
                "Touchez l'icône émoji, à côté du champ de saisie.",
                "Choisissez l'onglet des stickers, puis celui qui vous ressemble.",
            ),
        ),

        "REFERRAL" to Feature(
            area = FeatureArea.PROFILE,
            icon = "🎁",
            headline = "Parrainez un proche et gagnez des tokens.",
            title = "Le parrainage",
            body = "Partagez votre lien : quand une personne s'inscrit grâce à vous, vous recevez des tokens à dépenser dans l'application.",
            steps = listOf(
                "Ouvrez votre profil, puis « Partagez, gagnez des tokens ».",
                "Envoyez le lien par WhatsApp, SMS ou à qui vous voulez.",
            ),
        ),
    )

    /** Remplace "{prix}" par le prix en tokens ("{prix}" → "3 tokens"). */
    fun formatPrice(tokens: Int, text: String): String =
        text.replace("{prix}", if (tokens > 0) "$tokens token${if (tokens > 1) "s" else ""}" else "aucun token")
}
