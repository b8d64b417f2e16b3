/*
 * Static table, filled once when the class loads, that maps route class simple names to web paths.
 * DeepLinkCollector reads it to translate navigation destinations. The paths are not unique, and
 * some contain {id} placeholders.
 */
package app.navigation;

public abstract class RouteRegistry {
    // Route class simple names mapped to their web paths
    public static final Object routes;

    static {
        // The array size must match the 17 entries assigned below.
        kotlin.Pair[] pairs = new kotlin.Pair[17];
        pairs[0] = new kotlin.Pair("AccueilRoute", "/");
        pairs[1] = new kotlin.Pair("ConnexionRoute", "/auth/connexion");
        pairs[2] = new kotlin.Pair("InscriptionRoute", "/auth/inscription");
        pairs[3] = new kotlin.Pair("MotDePasseOublieRoute", "/auth/mot-de-passe-oublie");
        // DecouvrirRoute shares "/" with AccueilRoute, so both destinations publish the same path.
        pairs[4] = new kotlin.Pair("DecouvrirRoute", "/");
        pairs[5] = new kotlin.Pair("RechercherRoute", "/annonces");
        pairs[6] = new kotlin.Pair("DemandesRoute", "/mes-demandes");
        pairs[7] = new kotlin.Pair("MessagesRoute", "/discussions");
        pairs[8] = new kotlin.Pair("ProfilRoute", "/profil");
        // The placeholder stays literal, so the lookup yields the path pattern and not a path with
        // the real id filled in.
        pairs[9] = new kotlin.Pair("AnnonceRoute", "/annonces/{id}");
        pairs[10] = new kotlin.Pair("DiscussionRoute", "/discussions/{id}");
        pairs[11] = new kotlin.Pair("FavorisRoute", "/favoris");
        pairs[12] = new kotlin.Pair("MesCriteresRoute", "/mes-criteres");
        pairs[13] = new kotlin.Pair("ParametresRoute", "/parametres");
        pairs[14] = new kotlin.Pair("MaFicheRoute", "/mon-profil");
        pairs[15] = new kotlin.Pair("AbonnementRoute", "/abonnement");
        pairs[16] = new kotlin.Pair("NotificationsRoute", "/notifications");
        // mapOf keeps insertion order, and if a key were listed twice the later pair would win.
        routes = kotlin.collections.MapsKt.mapOf(pairs);
    }

}
