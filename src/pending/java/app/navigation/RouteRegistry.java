package app.navigation;

public abstract class RouteRegistry {
    // Route class simple names mapped to their web paths
    public static final Object routes;

    static {
        // Keys must match route class simple names exactly, because DeepLinkCollector looks paths
        // up by that name. The array length must equal the entry count.
        M6.Pair[] pairs = new M6.Pair[17];
        pairs[0] = new M6.Pair("AccueilRoute", "/");
        pairs[1] = new M6.Pair("ConnexionRoute", "/auth/connexion");
        pairs[2] = new M6.Pair("InscriptionRoute", "/auth/inscription");
        pairs[3] = new M6.Pair("MotDePasseOublieRoute", "/auth/mot-de-passe-oublie");
        // AccueilRoute and DecouvrirRoute share "/", so a path alone can't tell them apart. {id}
        // placeholders are published unfilled.
        pairs[4] = new M6.Pair("DecouvrirRoute", "/");
        pairs[5] = new M6.Pair("RechercherRoute", "/annonces");
        pairs[6] = new M6.Pair("DemandesRoute", "/mes-demandes");
        pairs[7] = new M6.Pair("MessagesRoute", "/discussions");
        pairs[8] = new M6.Pair("ProfilRoute", "/profil");
        pairs[9] = new M6.Pair("AnnonceRoute", "/annonces/{id}");
        pairs[10] = new M6.Pair("DiscussionRoute", "/discussions/{id}");
        pairs[11] = new M6.Pair("FavorisRoute", "/favoris");
        pairs[12] = new M6.Pair("MesCriteresRoute", "/mes-criteres");
        pairs[13] = new M6.Pair("ParametresRoute", "/parametres");
        pairs[14] = new M6.Pair("MaFicheRoute", "/mon-profil");
        pairs[15] = new M6.Pair("AbonnementRoute", "/abonnement");
        pairs[16] = new M6.Pair("NotificationsRoute", "/notifications");
        routes = N6.B_2.z0(pairs);
    }

}
