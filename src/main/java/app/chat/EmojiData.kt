/*
 * Holds a fixed emoji catalogue with French search keywords, and a test that tells whether a text
 * is made only of one to three emoji. groups is built once, when EmojiData is first accessed, from
 * nine EmojiCategory values whose entries all come from createEmoji, and it keeps the order
 * written here. isSingleEmoji works in two steps. It first drops whitespace code points. It then
 * walks the rest one emoji at a time, choosing by the first code point between a
 * regional-indicator pair, a keycap, or a symbol with optional modifiers and ZWJ-joined parts. It
 * calls skipModifiers to step over skin-tone modifiers and variation selectors. Every property is
 * a val, and the two Regex fields are not read by the catalogue or by isSingleEmoji.
 */
package app.chat

/**
 * Catalogue d'émojis : liste de catégories, chacune contenant des entrées
 * (émoji + mots-clés pour la recherche).
 */
object EmojiData {
    /**
     * Takes the keywords first and the emoji second, but passes them to EmojiEntry in the opposite
     * order, chars then keywords; the array becomes a List through toList. The function reads no
     * property of EmojiData, and this matters because it runs inside the groups initializer.
     * combiningMarks and whitespace are declared below groups, so they are still null while groups
     * is being built, and reading either of them from here would fail on first access to
     * EmojiData.
     */
    fun createEmoji(keywords: Array<String>, chars: String): EmojiEntry =
        EmojiEntry(chars, keywords.toList())

    val groups: List<EmojiCategory> = listOf(
        EmojiCategory("smileys", "Smileys & émotions", "\uD83D\uDE00", listOf(
            createEmoji(arrayOf("sourire", "content", "heureux"), "\uD83D\uDE00"),
            createEmoji(arrayOf("sourire", "joie", "content"), "\uD83D\uDE03"),
            createEmoji(arrayOf("rire", "joie", "heureux"), "\uD83D\uDE04"),
            createEmoji(arrayOf("sourire", "dents", "content"), "\uD83D\uDE01"),
            createEmoji(arrayOf("rire", "mdr", "eclat"), "\uD83D\uDE06"),
            createEmoji(arrayOf("rire", "sueur", "gene"), "\uD83D\uDE05"),
            createEmoji(arrayOf("mort de rire", "mdr", "ptdr"), "\uD83E\uDD23"),
            createEmoji(arrayOf("pleure de rire", "mdr", "larmes"), "\uD83D\uDE02"),
            createEmoji(arrayOf("sourire", "leger", "content"), "\uD83D\uDE42"),
            createEmoji(arrayOf("envers", "tete", "ironie"), "\uD83D\uDE43"),
            createEmoji(arrayOf("clin d'oeil", "complice"), "\uD83D\uDE09"),
            createEmoji(arrayOf("content", "timide", "rougir"), "\uD83D\uDE0A"),
            createEmoji(arrayOf("ange", "aureole", "innocent"), "\uD83D\uDE07"),
            createEmoji(arrayOf("amoureux", "coeurs", "adore"), "\uD83E\uDD70"),
            createEmoji(arrayOf("amour", "yeux coeurs", "adore"), "\uD83D\uDE0D"),
            createEmoji(arrayOf("etoiles", "wahou", "impressionne"), "\uD83E\uDD29"),
            createEmoji(arrayOf("bisou", "coeur", "amour"), "\uD83D\uDE18"),
            createEmoji(arrayOf("bisou", "embrasse"), "\uD83D\uDE17"),
            createEmoji(arrayOf("bisou", "yeux fermes"), "\uD83D\uDE1A"),
            createEmoji(arrayOf("miam", "delicieux", "langue"), "\uD83D\uDE0B"),
            createEmoji(arrayOf("langue", "taquin"), "\uD83D\uDE1B"),
            createEmoji(arrayOf("clin d'oeil", "langue", "farce"), "\uD83D\uDE1C"),
            createEmoji(arrayOf("fou", "delire", "loufoque"), "\uD83E\uDD2A"),
            createEmoji(arrayOf("langue", "yeux fermes"), "\uD83D\uDE1D"),
            createEmoji(arrayOf("argent", "riche", "dollars"), "\uD83E\uDD11"),
            createEmoji(arrayOf("calin", "c- brasse", "reconfort"), "\uD83E\uDD17"),
            createEmoji(arrayOf("gene", "oups", "rire cache"), "\uD83E\uDD2D"),
            createEmoji(arrayOf("chut", "silence", "secret"), "\uD83E\uDD2B"),
            createEmoji(arrayOf("reflechit", "pense", "doute"), "\uD83E\uDD14"),
            createEmoji(arrayOf("neutre", "sans expression"), "\uD83D\uDE10"),
            createEmoji(arrayOf("blase", "inexpressif"), "\uD83D\uDE11"),
            createEmoji(arrayOf("silence", "sans bouche"), "\uD83D\uDE36"),
            createEmoji(arrayOf("malin", "sourire en coin", "narquois"), "\uD83D\uDE0F"),
            createEmoji(arrayOf("blase", "pas content", "las"), "\uD83D\uDE12"),
            createEmoji(arrayOf("yeux au ciel", "agace", "las"), "\uD83D\uDE44"),
            createEmoji(arrayOf("grimace", "gene", "malaise"), "\uD83D\uDE2C"),
            createEmoji(arrayOf("soulage", "serein", "apaise"), "\uD83D\uDE0C"),
            createEmoji(arrayOf("triste", "decu", "pensif"), "\uD83D\uDE14"),
            createEmoji(arrayOf("fatigue", "somnolent"), "\uD83D\uDE2A"),
            createEmoji(arrayOf("dort", "sommeil", "zzz"), "\uD83D\uDE34"),
            createEmoji(arrayOf("masque", "malade", "covid"), "\uD83D\uDE37"),
            createEmoji(arrayOf("malade", "fievre", "thermometre"), "\uD83E\uDD12"),
            createEmoji(arrayOf("blesse", "bandage", "bobo"), "\uD83E\uDD15"),
            createEmoji(arrayOf("degoute", "nausee", "envie de vomir"), "\uD83E\uDD22"),
            createEmoji(arrayOf("vomit", "malade", "degoute"), "\uD83E\uDD2E"),
            createEmoji(arrayOf("chaud", "canicule", "transpire"), "\uD83E\uDD75"),
            createEmoji(arrayOf("froid", "gele", "glace"), "\uD83E\uDD76"),
            createEmoji(arrayOf("etourdi", "sonne", "tourne la tete"), "\uD83D\uDE35"),
            createEmoji(arrayOf("explose", "choc", "esprit souffle"), "\uD83E\uDD2F"),
            createEmoji(arrayOf("fete", "cotillon", "anniversaire"), "\uD83E\uDD73"),
            createEmoji(arrayOf("cool", "lunettes de soleil", "classe"), "\uD83D\uDE0E"),
            createEmoji(arrayOf("intello", "lunettes", "nerd"), "\uD83E\uDD13"),
            createEmoji(arrayOf("monocle", "examine", "intrigue"), "\uD83E\uDDD0"),
            createEmoji(arrayOf("confus", "perplexe"), "\uD83D\uDE15"),
            createEmoji(arrayOf("triste", "decu"), "\uD83D\uDE41"),
            createEmoji(arrayOf("triste", "mecontent"), "\u2639\uFE0F"),
            createEmoji(arrayOf("surpris", "bouche ouverte", "oh"), "\uD83D\uDE2E"),
            createEmoji(arrayOf("etonne", "choque", "sidere"), "\uD83D\uDE32"),
            createEmoji(arrayOf("supplie", "yeux tristes", "pitie", "sil te plait"), "\uD83E\uDD7A"),
            createEmoji(arrayOf("pleure", "triste", "larme"), "\uD83D\uDE22"),
            createEmoji(arrayOf("pleure fort", "sanglot", "triste"), "\uD83D\uDE2D"),
            createEmoji(arrayOf("cri", "peur", "effroi", "choc"), "\uD83D\uDE31"),
            createEmoji(arrayOf("grimace", "contrarie"), "\uD83D\uDE16"),
            createEmoji(arrayOf("decu", "abattu"), "\uD83D\uDE1E"),
            createEmoji(arrayOf("las", "fatigue", "epuise"), "\uD83D\uDE29"),
            createEmoji(arrayOf("epuise", "marre", "fatigue"), "\uD83D\uDE2B"),
            createEmoji(arrayOf("baille", "ennui", "fatigue"), "\uD83E\uDD71"),
            createEmoji(arrayOf("vexe", "fume", "colere"), "\uD83D\uDE24"),
            createEmoji(arrayOf("colere", "furieux", "rouge"), "\uD83D\uDE21"),
            createEmoji(arrayOf("fache", "colere", "mecontent"), "\uD83D\uDE20"),
            createEmoji(arrayOf("insulte", "jure", "colere"), "\uD83E\uDD2C"),
            createEmoji(arrayOf("diable", "malicieux", "coquin"), "\uD83D\uDE08"),
            createEmoji(arrayOf("diable", "colere", "demon"), "\uD83D\uDC7F"),
            createEmoji(arrayOf("crane", "mort", "squelette"), "\uD83D\uDC80"),
            createEmoji(arrayOf("caca", "crotte", "merde"), "\uD83D\uDCA9"),
            createEmoji(arrayOf("clown", "pitre"), "\uD83E\uDD21"),
            createEmoji(arrayOf("fantome", "boo", "esprit"), "\uD83D\uDC7B"),
            createEmoji(arrayOf("alien", "extraterrestre", "ovni"), "\uD83D\uDC7D"),
            createEmoji(arrayOf("robot", "ia", "machine"), "\uD83E\uDD16"),
            createEmoji(arrayOf("chat", "content"), "\uD83D\uDE3A"),
            createEmoji(arrayOf("chat", "amour", "yeux coeurs"), "\uD83D\uDE3B"),
            createEmoji(arrayOf("chat", "peur", "choc"), "\uD83D\uDE40"),
        )),
        EmojiCategory("people", "Personnes & gestes", "\uD83D\uDC4B", listOf(
            createEmoji(arrayOf("salut", "coucou", "bonjour", "au revoir"), "\uD83D\uDC4B"),
            createEmoji(arrayOf("main levee", "stop"), "\uD83E\uDD1A"),
            createEmoji(arrayOf("main", "stop", "high five"), "\u270B"),
            createEmoji(arrayOf("main ouverte", "cinq"), "\uD83D\uDD90\uFE0F"),
            createEmoji(arrayOf("ok", "parfait", "d'accord"), "\uD83D\uDC4C"),
            createEmoji(arrayOf("doigts", "italien", "quoi"), "\uD83E\uDD0C"),
            createEmoji(arrayOf("petit", "pincee", "un peu"), "\uD83E\uDD0F"),
            createEmoji(arrayOf("victoire", "paix", "deux"), "\u270C\uFE0F"),
            createEmoji(arrayOf("doigts croises", "chance", "espoir"), "\uD83E\uDD1E"),
            createEmoji(arrayOf("je t'aime", "signe"), "\uD83E\uDD1F"),
            createEmoji(arrayOf("rock", "cornes"), "\uD83E\uDD18"),
            createEmoji(arrayOf("appelle moi", "cool", "shaka"), "\uD83E\uDD19"),
            createEmoji(arrayOf("gauche", "pointe"), "\uD83D\uDC48"),
            createEmoji(arrayOf("droite", "pointe"), "\uD83D\uDC49"),
            createEmoji(arrayOf("haut", "pointe"), "\uD83D\uDC46"),
            createEmoji(arrayOf("bas", "pointe"), "\uD83D\uDC47"),
            createEmoji(arrayOf("index", "un", "attention"), "\u261D\uFE0F"),
            createEmoji(arrayOf("pouce", "bien", "j'aime", "ok", "super"), "\uD83D\uDC4D"),
            createEmoji(arrayOf("pouce bas", "pas bien", "non", "nul"), "\uD83D\uDC4E"),
            createEmoji(arrayOf("poing", "solidarite"), "\u270A"),
            createEmoji(arrayOf("poing", "check", "coup"), "\uD83D\uDC4A"),
            createEmoji(arrayOf("poing gauche"), "\uD83E\uDD1B"),
            createEmoji(arrayOf("poing droite"), "\uD83E\uDD1C"),
            createEmoji(arrayOf("applaudir", "bravo", "clap"), "\uD83D\uDC4F"),
            createEmoji(arrayOf("mains levees", "hourra", "youpi"), "\uD83D\uDE4C"),
            createEmoji(arrayOf("mains ouvertes", "calin"), "\uD83D\uDC50"),
            createEmoji(arrayOf("mains", "priere", "offrande"), "\uD83E\uDD32"),
            createEmoji(arrayOf("priere", "merci", "s'il te plait", "svp"), "\uD83D\uDE4F"),
            createEmoji(arrayOf("ecrire", "main", "signature"), "\u270D\uFE0F"),
            createEmoji(arrayOf("muscle", "force", "biceps"), "\uD83D\uDCAA"),
            createEmoji(arrayOf("jambe"), "\uD83E\uDDB5"),
            createEmoji(arrayOf("pied"), "\uD83E\uDDB6"),
            createEmoji(arrayOf("oreille", "ecouter"), "\uD83D\uDC42"),
            createEmoji(arrayOf("nez", "sentir"), "\uD83D\uDC43"),
            createEmoji(arrayOf("yeux", "regarde", "voir"), "\uD83D\uDC40"),
            createEmoji(arrayOf("oeil", "regard"), "\uD83D\uDC41\uFE0F"),
            createEmoji(arrayOf("langue"), "\uD83D\uDC45"),
            createEmoji(arrayOf("bouche", "levres"), "\uD83D\uDC44"),
            createEmoji(arrayOf("cerveau", "reflechir", "intelligent"), "\uD83E\uDDE0"),
            createEmoji(arrayOf("coeur", "organe"), "\uD83E\uDEC0"),
            createEmoji(arrayOf("dent"), "\uD83E\uDDB7"),
            createEmoji(arrayOf("bebe", "nourrisson"), "\uD83D\uDC76"),
            createEmoji(arrayOf("enfant"), "\uD83E\uDDD2"),
            createEmoji(arrayOf("garcon", "enfant"), "\uD83D\uDC66"),
            createEmoji(arrayOf("fille", "enfant"), "\uD83D\uDC67"),
            createEmoji(arrayOf("personne", "adulte"), "\uD83E\uDDD1"),
            createEmoji(arrayOf("homme", "monsieur"), "\uD83D\uDC68"),
            createEmoji(arrayOf("femme", "madame"), "\uD83D\uDC69"),
            createEmoji(arrayOf("barbe", "homme"), "\uD83E\uDDD4"),
            createEmoji(arrayOf("grand pere", "vieux", "aine"), "\uD83D\uDC74"),
            createEmoji(arrayOf("grand mere", "vieille", "aine"), "\uD83D\uDC75"),
            createEmoji(arrayOf("voile", "foulard", "femme"), "\uD83E\uDDD5"),
            createEmoji(arrayOf("costume", "marie", "elegant"), "\uD83E\uDD35"),
            createEmoji(arrayOf("mariee", "mariage", "robe"), "\uD83D\uDC70"),
            createEmoji(arrayOf("enceinte", "grossesse"), "\uD83E\uDD30"),
            createEmoji(arrayOf("allaitement", "bebe"), "\uD83E\uDD31"),
            createEmoji(arrayOf("ange", "bebe"), "\uD83D\uDC7C"),
            createEmoji(arrayOf("pere noel", "noel"), "\uD83C\uDF85"),
            createEmoji(arrayOf("super heros", "heros"), "\uD83E\uDDB8"),
            createEmoji(arrayOf("magicien", "sorcier"), "\uD83E\uDDD9"),
            createEmoji(arrayOf("fee", "magie"), "\uD83E\uDDDA"),
            createEmoji(arrayOf("danse", "danseuse", "flamenco"), "\uD83D\uDC83"),
            createEmoji(arrayOf("danse", "danseur"), "\uD83D\uDD7A"),
            createEmoji(arrayOf("marche", "pieton"), "\uD83D\uDEB6"),
            createEmoji(arrayOf("court", "course", "vite"), "\uD83C\uDFC3"),
            createEmoji(arrayOf("yoga", "meditation", "calme"), "\uD83E\uDDD8"),
            createEmoji(arrayOf("famille", "parents", "enfant"), "\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67"),
            createEmoji(arrayOf("couple", "amour", "coeur"), "\uD83D\uDC69\u200D\u2764\uFE0F\u200D\uD83D\uDC68"),
            createEmoji(arrayOf("couple", "amour"), "\uD83D\uDC91"),
            createEmoji(arrayOf("bisou", "couple", "baiser"), "\uD83D\uDC8F"),
        )),
        EmojiCategory("animals", "Animaux & nature", "\uD83D\uDC3B", listOf(
            createEmoji(arrayOf("chien", "toutou"), "\uD83D\uDC36"),
            createEmoji(arrayOf("chat", "minou"), "\uD83D\uDC31"),
            createEmoji(arrayOf("souris"), "\uD83D\uDC2D"),
            createEmoji(arrayOf("hamster"), "\uD83D\uDC39"),
            createEmoji(arrayOf("lapin"), "\uD83D\uDC30"),
            createEmoji(arrayOf("renard"), "\uD83E\uDD8A"),
            createEmoji(arrayOf("ours"), "\uD83D\uDC3B"),
            createEmoji(arrayOf("panda"), "\uD83D\uDC3C"),
            createEmoji(arrayOf("koala"), "\uD83D\uDC28"),
            createEmoji(arrayOf("tigre"), "\uD83D\uDC2F"),
            createEmoji(arrayOf("lion"), "\uD83E\uDD81"),
            createEmoji(arrayOf("vache"), "\uD83D\uDC2E"),
            createEmoji(arrayOf("cochon", "porc"), "\uD83D\uDC37"),
            createEmoji(arrayOf("grenouille"), "\uD83D\uDC38"),
            createEmoji(arrayOf("singe"), "\uD83D\uDC35"),
            createEmoji(arrayOf("singe", "yeux caches"), "\uD83D\uDE48"),
            createEmoji(arrayOf("poule"), "\uD83D\uDC14"),
            createEmoji(arrayOf("pingouin", "manchot"), "\uD83D\uDC27"),
            createEmoji(arrayOf("oiseau"), "\uD83D\uDC26"),
            createEmoji(arrayOf("poussin"), "\uD83D\uDC24"),
            createEmoji(arrayOf("canard"), "\uD83E\uDD86"),
            createEmoji(arrayOf("aigle"), "\uD83E\uDD85"),
            createEmoji(arrayOf("hibou", "chouette"), "\uD83E\uDD89"),
            createEmoji(arrayOf("chauve souris"), "\uD83E\uDD87"),
            createEmoji(arrayOf("loup"), "\uD83D\uDC3A"),
            createEmoji(arrayOf("cheval"), "\uD83D\uDC34"),
            createEmoji(arrayOf("licorne"), "\uD83E\uDD84"),
            createEmoji(arrayOf("abeille"), "\uD83D\uDC1D"),
            createEmoji(arrayOf("chenille", "ver"), "\uD83D\uDC1B"),
            createEmoji(arrayOf("papillon"), "\uD83E\uDD8B"),
            createEmoji(arrayOf("escargot"), "\uD83D\uDC0C"),
            createEmoji(arrayOf("coccinelle"), "\uD83D\uDC1E"),
            createEmoji(arrayOf("fourmi"), "\uD83D\uDC1C"),
            createEmoji(arrayOf("araignee"), "\uD83D\uDD77\uFE0F"),
            createEmoji(arrayOf("tortue"), "\uD83D\uDC22"),
            createEmoji(arrayOf("serpent"), "\uD83D\uDC0D"),
            createEmoji(arrayOf("lezard"), "\uD83E\uDD8E"),
            createEmoji(arrayOf("poulpe", "pieuvre"), "\uD83D\uDC19"),
            createEmoji(arrayOf("crevette"), "\uD83E\uDD90"),
            createEmoji(arrayOf("crabe"), "\uD83E\uDD80"),
            createEmoji(arrayOf("poisson"), "\uD83D\uDC20"),
            createEmoji(arrayOf("poisson"), "\uD83D\uDC1F"),
            createEmoji(arrayOf("dauphin"), "\uD83D\uDC2C"),
            createEmoji(arrayOf("baleine"), "\uD83D\uDC33"),
            createEmoji(arrayOf("requin"), "\uD83E\uDD88"),
            createEmoji(arrayOf("crocodile"), "\uD83D\uDC0A"),
            createEmoji(arrayOf("elephant"), "\uD83D\uDC18"),
            createEmoji(arrayOf("girafe"), "\uD83E\uDD92"),
            createEmoji(arrayOf("chameau", "dromadaire"), "\uD83D\uDC2A"),
            createEmoji(arrayOf("chameau", "desert"), "\uD83D\uDC2B"),
            createEmoji(arrayOf("cerf", "biche"), "\uD83E\uDD8C"),
            createEmoji(arrayOf("chevre"), "\uD83D\uDC10"),
            createEmoji(arrayOf("mouton"), "\uD83D\uDC11"),
            createEmoji(arrayOf("coq"), "\uD83D\uDC13"),
            createEmoji(arrayOf("dinde"), "\uD83E\uDD83"),
            createEmoji(arrayOf("pattes", "empreintes"), "\uD83D\uDC3E"),
            createEmoji(arrayOf("cactus"), "\uD83C\uDF35"),
            createEmoji(arrayOf("sapin", "arbre"), "\uD83C\uDF32"),
            createEmoji(arrayOf("arbre"), "\uD83C\uDF33"),
            createEmoji(arrayOf("palmier"), "\uD83C\uDF34"),
            createEmoji(arrayOf("pousse", "plante"), "\uD83C\uDF31"),
            createEmoji(arrayOf("trefle", "chance"), "\uD83C\uDF40"),
            createEmoji(arrayOf("ble", "cereale", "mil"), "\uD83C\uDF3E"),
            createEmoji(arrayOf("tournesol", "fleur"), "\uD83C\uDF3B"),
            createEmoji(arrayOf("rose", "fleur", "amour"), "\uD83C\uDF39"),
            createEmoji(arrayOf("tulipe", "fleur"), "\uD83C\uDF37"),
            createEmoji(arrayOf("fleur", "cerisier"), "\uD83C\uDF38"),
            createEmoji(arrayOf("bouquet", "fleurs"), "\uD83D\uDC90"),
            createEmoji(arrayOf("champignon"), "\uD83C\uDF44"),
            createEmoji(arrayOf("terre", "monde", "afrique"), "\uD83C\uDF0D"),
            createEmoji(arrayOf("lune", "croissant", "nuit"), "\uD83C\uDF19"),
            createEmoji(arrayOf("etoile"), "\u2B50"),
            createEmoji(arrayOf("etoile", "brille"), "\uD83C\uDF1F"),
            createEmoji(arrayOf("etincelles", "brille", "magie"), "\u2728"),
            createEmoji(arrayOf("eclair", "foudre"), "\u26A1"),
            createEmoji(arrayOf("feu", "flamme", "chaud"), "\uD83D\uDD25"),
            createEmoji(arrayOf("arc en ciel"), "\uD83C\uDF08"),
            createEmoji(arrayOf("soleil", "beau temps"), "\u2600\uFE0F"),
            createEmoji(arrayOf("nuage"), "\u2601\uFE0F"),
            createEmoji(arrayOf("pluie"), "\uD83C\uDF27\uFE0F"),
            createEmoji(arrayOf("neige", "flocon", "froid"), "\u2744\uFE0F"),
            createEmoji(arrayOf("bonhomme de neige"), "\u26C4"),
            createEmoji(arrayOf("goutte", "eau"), "\uD83D\uDCA7"),
            createEmoji(arrayOf("vague", "mer", "ocean"), "\uD83C\uDF0A"),
        )),
        EmojiCategory("food", "Nourriture & boissons", "\uD83C\uDF54", listOf(
            createEmoji(arrayOf("pomme verte", "fruit"), "\uD83C\uDF4F"),
            createEmoji(arrayOf("pomme", "fruit"), "\uD83C\uDF4E"),
            createEmoji(arrayOf("poire"), "\uD83C\uDF50"),
            createEmoji(arrayOf("orange", "mandarine"), "\uD83C\uDF4A"),
            createEmoji(arrayOf("citron"), "\uD83C\uDF4B"),
            createEmoji(arrayOf("banane"), "\uD83C\uDF4C"),
            createEmoji(arrayOf("pasteque"), "\uD83C\uDF49"),
            createEmoji(arrayOf("raisin"), "\uD83C\uDF47"),
            createEmoji(arrayOf("fraise"), "\uD83C\uDF53"),
            createEmoji(arrayOf("melon"), "\uD83C\uDF48"),
            createEmoji(arrayOf("cerise"), "\uD83C\uDF52"),
            createEmoji(arrayOf("peche"), "\uD83C\uDF51"),
            createEmoji(arrayOf("mangue"), "\uD83E\uDD6D"),
            createEmoji(arrayOf("ananas"), "\uD83C\uDF4D"),
            createEmoji(arrayOf("noix de coco"), "\uD83E\uDD65"),
            createEmoji(arrayOf("kiwi"), "\uD83E\uDD5D"),
            createEmoji(arrayOf("tomate"), "\uD83C\uDF45"),
            createEmoji(arrayOf("aubergine"), "\uD83C\uDF46"),
            createEmoji(arrayOf("avocat"), "\uD83E\uDD51"),
            createEmoji(arrayOf("brocoli"), "\uD83E\uDD66"),
            createEmoji(arrayOf("salade", "legume"), "\uD83E\uDD6C"),
            createEmoji(arrayOf("concombre"), "\uD83E\uDD52"),
            createEmoji(arrayOf("piment", "epice"), "\uD83C\uDF36\uFE0F"),
            createEmoji(arrayOf("mais"), "\uD83C\uDF3D"),
            createEmoji(arrayOf("carotte"), "\uD83E\uDD55"),
            createEmoji(arrayOf("oignon"), "\uD83E\uDDC5"),
            createEmoji(arrayOf("pomme de terre"), "\uD83E\uDD54"),
            createEmoji(arrayOf("patate douce"), "\uD83C\uDF60"),
            createEmoji(arrayOf("croissant"), "\uD83E\uDD50"),
            createEmoji(arrayOf("pain"), "\uD83C\uDF5E"),
            createEmoji(arrayOf("baguette", "pain"), "\uD83E\uDD56"),
            createEmoji(arrayOf("fromage"), "\uD83E\uDDC0"),
            createEmoji(arrayOf("oeuf"), "\uD83E\uDD5A"),
            createEmoji(arrayOf("oeuf au plat", "cuisine"), "\uD83C\uDF73"),
            createEmoji(arrayOf("pancakes", "crepes"), "\uD83E\uDD5E"),
            createEmoji(arrayOf("bacon", "lard"), "\uD83E\uDD53"),
            createEmoji(arrayOf("poulet", "cuisse", "viande"), "\uD83C\uDF57"),
            createEmoji(arrayOf("viande", "os"), "\uD83C\uDF56"),
            createEmoji(arrayOf("hot dog", "saucisse"), "\uD83C\uDF2D"),
            createEmoji(arrayOf("burger", "hamburger"), "\uD83C\uDF54"),
            createEmoji(arrayOf("frites"), "\uD83C\uDF5F"),
            createEmoji(arrayOf("pizza"), "\uD83C\uDF55"),
            createEmoji(arrayOf("sandwich"), "\uD83E\uDD6A"),
            createEmoji(arrayOf("taco"), "\uD83C\uDF2E"),
            createEmoji(arrayOf("wrap", "burrito"), "\uD83C\uDF2F"),
            createEmoji(arrayOf("salade"), "\uD83E\uDD57"),
            createEmoji(arrayOf("pates", "spaghetti"), "\uD83C\uDF5D"),
            createEmoji(arrayOf("nouilles", "soupe"), "\uD83C\uDF5C"),
            createEmoji(arrayOf("soupe", "plat", "ragout"), "\uD83C\uDF72"),
            createEmoji(arrayOf("riz", "curry", "plat"), "\uD83C\uDF5B"),
            createEmoji(arrayOf("riz"), "\uD83C\uDF5A"),
            createEmoji(arrayOf("sushi"), "\uD83C\uDF63"),
            createEmoji(arrayOf("crevette", "friture"), "\uD83C\uDF64"),
            createEmoji(arrayOf("bento", "repas"), "\uD83C\uDF71"),
            createEmoji(arrayOf("raviole", "beignet"), "\uD83E\uDD5F"),
            createEmoji(arrayOf("glace pilee"), "\uD83C\uDF67"),
            createEmoji(arrayOf("glace", "creme glacee"), "\uD83C\uDF68"),
            createEmoji(arrayOf("glace", "cornet"), "\uD83C\uDF66"),
            createEmoji(arrayOf("tarte"), "\uD83E\uDD67"),
            createEmoji(arrayOf("cupcake", "gateau"), "\uD83E\uDDC1"),
            createEmoji(arrayOf("gateau", "part"), "\uD83C\uDF70"),
            createEmoji(arrayOf("gateau", "anniversaire"), "\uD83C\uDF82"),
            createEmoji(arrayOf("flan", "creme"), "\uD83C\uDF6E"),
            createEmoji(arrayOf("sucette", "bonbon"), "\uD83C\uDF6D"),
            createEmoji(arrayOf("bonbon"), "\uD83C\uDF6C"),
            createEmoji(arrayOf("chocolat"), "\uD83C\uDF6B"),
            createEmoji(arrayOf("popcorn"), "\uD83C\uDF7F"),
            createEmoji(arrayOf("donut", "beignet"), "\uD83C\uDF69"),
            createEmoji(arrayOf("cookie", "biscuit"), "\uD83C\uDF6A"),
            createEmoji(arrayOf("cacahuete", "arachide"), "\uD83E\uDD5C"),
            createEmoji(arrayOf("miel"), "\uD83C\uDF6F"),
            createEmoji(arrayOf("lait", "verre"), "\uD83E\uDD5B"),
            createEmoji(arrayOf("cafe", "the", "boisson chaude"), "\u2615"),
            createEmoji(arrayOf("the", "the vert"), "\uD83C\uDF75"),
            createEmoji(arrayOf("jus", "brique"), "\uD83E\uDDC3"),
            createEmoji(arrayOf("soda", "boisson", "verre"), "\uD83E\uDD64"),
            createEmoji(arrayOf("biere"), "\uD83C\uDF7A"),
            createEmoji(arrayOf("biere", "sante", "trinquer"), "\uD83C\uDF7B"),
            createEmoji(arrayOf("trinquer", "champagne", "sante"), "\uD83E\uDD42"),
            createEmoji(arrayOf("vin"), "\uD83C\uDF77"),
            createEmoji(arrayOf("cocktail"), "\uD83C\uDF79"),
            createEmoji(arrayOf("champagne", "bouteille"), "\uD83C\uDF7E"),
        )),
        EmojiCategory("activities", "Activités", "\u26BD", listOf(
            createEmoji(arrayOf("football", "ballon", "foot"), "\u26BD"),
            createEmoji(arrayOf("basket", "ballon"), "\uD83C\uDFC0"),
            createEmoji(arrayOf("football americain"), "\uD83C\uDFC8"),
            createEmoji(arrayOf("baseball"), "\u26BE"),
            createEmoji(arrayOf("tennis"), "\uD83C\uDFBE"),
            createEmoji(arrayOf("volley"), "\uD83C\uDFD0"),
            createEmoji(arrayOf("rugby"), "\uD83C\uDFC9"),
            createEmoji(arrayOf("billard"), "\uD83C\uDFB1"),
            createEmoji(arrayOf("ping pong", "tennis de table"), "\uD83C\uDFD3"),
            createEmoji(arrayOf("badminton"), "\uD83C\uDFF8"),
            createEmoji(arrayOf("boxe", "gants"), "\uD83E\uDD4A"),
            createEmoji(arrayOf("arts martiaux", "judo", "karate"), "\uD83E\uDD4B"),
            createEmoji(arrayOf("golf"), "\u26F3"),
            createEmoji(arrayOf("tir a l'arc", "fleche"), "\uD83C\uDFF9"),
            createEmoji(arrayOf("peche", "canne"), "\uD83C\uDFA3"),
            createEmoji(arrayOf("skate", "planche"), "\uD83D\uDEF9"),
            createEmoji(arrayOf("patin a glace"), "\u26F8\uFE0F"),
            createEmoji(arrayOf("ski"), "\uD83C\uDFBF"),
            createEmoji(arrayOf("snowboard"), "\uD83C\uDFC2"),
            createEmoji(arrayOf("musculation", "halterophilie", "sport"), "\uD83C\uDFCB\uFE0F"),
            createEmoji(arrayOf("gymnastique", "roue"), "\uD83E\uDD38"),
            createEmoji(arrayOf("basket", "dribble"), "\u26F9\uFE0F"),
            createEmoji(arrayOf("handball"), "\uD83E\uDD3E"),
            createEmoji(arrayOf("golf", "swing"), "\uD83C\uDFCC\uFE0F"),
            createEmoji(arrayOf("equitation", "cheval"), "\uD83C\uDFC7"),
            createEmoji(arrayOf("surf"), "\uD83C\uDFC4"),
            createEmoji(arrayOf("natation", "nage"), "\uD83C\uDFCA"),
            createEmoji(arrayOf("aviron", "rame"), "\uD83D\uDEA3"),
            createEmoji(arrayOf("velo", "cyclisme"), "\uD83D\uDEB4"),
            createEmoji(arrayOf("vtt", "velo"), "\uD83D\uDEB5"),
            createEmoji(arrayOf("trophee", "coupe", "gagnant", "champion"), "\uD83C\uDFC6"),
            createEmoji(arrayOf("medaille or", "premier", "gagnant"), "\uD83E\uDD47"),
            createEmoji(arrayOf("medaille argent", "deuxieme"), "\uD83E\uDD48"),
            createEmoji(arrayOf("medaille bronze", "troisieme"), "\uD83E\uDD49"),
            createEmoji(arrayOf("medaille"), "\uD83C\uDFC5"),
            createEmoji(arrayOf("medaille militaire", "honneur"), "\uD83C\uDF96\uFE0F"),
            createEmoji(arrayOf("ticket", "billet"), "\uD83C\uDFAB"),
            createEmoji(arrayOf("cirque", "chapiteau"), "\uD83C\uDFAA"),
            createEmoji(arrayOf("jongler", "jonglage"), "\uD83E\uDD39"),
            createEmoji(arrayOf("theatre", "masques"), "\uD83C\uDFAD"),
            createEmoji(arrayOf("peinture", "art", "palette"), "\uD83C\uDFA8"),
            createEmoji(arrayOf("cinema", "clap", "film"), "\uD83C\uDFAC"),
            createEmoji(arrayOf("micro", "chant", "karaoke"), "\uD83C\uDFA4"),
            createEmoji(arrayOf("casque", "musique", "ecouteurs"), "\uD83C\uDFA7"),
            createEmoji(arrayOf("partition", "musique"), "\uD83C\uDFBC"),
            createEmoji(arrayOf("piano", "clavier"), "\uD83C\uDFB9"),
            createEmoji(arrayOf("batterie", "tambour"), "\uD83E\uDD41"),
            createEmoji(arrayOf("saxophone"), "\uD83C\uDFB7"),
            createEmoji(arrayOf("trompette"), "\uD83C\uDFBA"),
            createEmoji(arrayOf("guitare"), "\uD83C\uDFB8"),
            createEmoji(arrayOf("violon"), "\uD83C\uDFBB"),
            createEmoji(arrayOf("de", "jeu", "hasard"), "\uD83C\uDFB2"),
            createEmoji(arrayOf("cible", "flechettes", "objectif"), "\uD83C\uDFAF"),
            createEmoji(arrayOf("bowling"), "\uD83C\uDFB3"),
            createEmoji(arrayOf("jeu video", "manette", "gaming"), "\uD83C\uDFAE"),
            createEmoji(arrayOf("puzzle", "piece"), "\uD83E\uDDE9"),
        )),
        EmojiCategory("travel", "Voyages & lieux", "\u2708\uFE0F", listOf(
            createEmoji(arrayOf("voiture", "auto"), "\uD83D\uDE97"),
            createEmoji(arrayOf("taxi"), "\uD83D\uDE95"),
            createEmoji(arrayOf("voiture", "suv"), "\uD83D\uDE99"),
            createEmoji(arrayOf("bus", "autobus"), "\uD83D\uDE8C"),
            createEmoji(arrayOf("voiture de course", "formule 1"), "\uD83C\uDFCE\uFE0F"),
            createEmoji(arrayOf("police", "voiture"), "\uD83D\uDE93"),
            createEmoji(arrayOf("ambulance"), "\uD83D\uDE91"),
            createEmoji(arrayOf("pompiers", "camion"), "\uD83D\uDE92"),
            createEmoji(arrayOf("camion", "livraison"), "\uD83D\uDE9A"),
            createEmoji(arrayOf("camion", "semi remorque"), "\uD83D\uDE9B"),
            createEmoji(arrayOf("tracteur"), "\uD83D\uDE9C"),
            createEmoji(arrayOf("scooter"), "\uD83D\uDEF5"),
            createEmoji(arrayOf("moto"), "\uD83C\uDFCD\uFE0F"),
            createEmoji(arrayOf("velo"), "\uD83D\uDEB2"),
            createEmoji(arrayOf("trottinette"), "\uD83D\uDEF4"),
            createEmoji(arrayOf("gyrophare", "urgence", "alerte"), "\uD83D\uDEA8"),
            createEmoji(arrayOf("gare", "station", "train"), "\uD83D\uDE89"),
            createEmoji(arrayOf("helicoptere"), "\uD83D\uDE81"),
            createEmoji(arrayOf("avion", "vol", "voyage"), "\u2708\uFE0F"),
            createEmoji(arrayOf("decollage", "avion"), "\uD83D\uDEEB"),
            createEmoji(arrayOf("atterrissage", "avion"), "\uD83D\uDEEC"),
            createEmoji(arrayOf("fusee", "espace", "decollage"), "\uD83D\uDE80"),
            createEmoji(arrayOf("ovni", "soucoupe"), "\uD83D\uDEF8"),
            createEmoji(arrayOf("satellite"), "\uD83D\uDEF0\uFE0F"),
            createEmoji(arrayOf("bateau", "paquebot"), "\uD83D\uDEA2"),
            createEmoji(arrayOf("voilier", "bateau"), "\u26F5"),
            createEmoji(arrayOf("hors bord", "bateau rapide"), "\uD83D\uDEA4"),
            createEmoji(arrayOf("ancre", "marine"), "\u2693"),
            createEmoji(arrayOf("essence", "carburant", "station"), "\u26FD"),
            createEmoji(arrayOf("feu tricolore", "signalisation"), "\uD83D\uDEA6"),
            createEmoji(arrayOf("carte", "plan"), "\uD83D\uDDFA\uFE0F"),
            createEmoji(arrayOf("moai", "statue"), "\uD83D\uDDFF"),
            createEmoji(arrayOf("statue de la liberte", "new york"), "\uD83D\uDDFD"),
            createEmoji(arrayOf("tour", "tokyo"), "\uD83D\uDDFC"),
            createEmoji(arrayOf("chateau"), "\uD83C\uDFF0"),
            createEmoji(arrayOf("chateau japonais"), "\uD83C\uDFEF"),
            createEmoji(arrayOf("stade"), "\uD83C\uDFDF\uFE0F"),
            createEmoji(arrayOf("grande roue"), "\uD83C\uDFA1"),
            createEmoji(arrayOf("montagnes russes"), "\uD83C\uDFA2"),
            createEmoji(arrayOf("manege", "carrousel"), "\uD83C\uDFA0"),
            createEmoji(arrayOf("fontaine"), "\u26F2"),
            createEmoji(arrayOf("plage", "parasol", "vacances"), "\uD83C\uDFD6\uFE0F"),
            createEmoji(arrayOf("ile", "deserte"), "\uD83C\uDFDD\uFE0F"),
            createEmoji(arrayOf("desert", "sahara"), "\uD83C\uDFDC\uFE0F"),
            createEmoji(arrayOf("volcan"), "\uD83C\uDF0B"),
            createEmoji(arrayOf("montagne"), "\u26F0\uFE0F"),
            createEmoji(arrayOf("montagne", "neige", "sommet"), "\uD83C\uDFD4\uFE0F"),
            createEmoji(arrayOf("camping", "tente"), "\uD83C\uDFD5\uFE0F"),
            createEmoji(arrayOf("tente", "camping"), "\u26FA"),
            createEmoji(arrayOf("maison"), "\uD83C\uDFE0"),
            createEmoji(arrayOf("maison", "jardin"), "\uD83C\uDFE1"),
            createEmoji(arrayOf("bureau", "immeuble"), "\uD83C\uDFE2"),
            createEmoji(arrayOf("hopital"), "\uD83C\uDFE5"),
            createEmoji(arrayOf("banque"), "\uD83C\uDFE6"),
            createEmoji(arrayOf("hotel"), "\uD83C\uDFE8"),
            createEmoji(arrayOf("supermarche", "boutique"), "\uD83C\uDFEA"),
            createEmoji(arrayOf("ecole"), "\uD83C\uDFEB"),
            createEmoji(arrayOf("mariage", "eglise"), "\uD83D\uDC92"),
            createEmoji(arrayOf("mosquee", "islam"), "\uD83D\uDD4C"),
            createEmoji(arrayOf("kaaba", "mecque", "hajj"), "\uD83D\uDD4B"),
            createEmoji(arrayOf("eglise"), "\u26EA"),
            createEmoji(arrayOf("monument", "temple"), "\uD83C\uDFDB\uFE0F"),
        )),
        EmojiCategory("objects", "Objets", "\uD83D\uDCA1", listOf(
            createEmoji(arrayOf("montre"), "\u231A"),
            createEmoji(arrayOf("telephone", "portable", "smartphone"), "\uD83D\uDCF1"),
            createEmoji(arrayOf("ordinateur", "portable", "laptop"), "\uD83D\uDCBB"),
            createEmoji(arrayOf("clavier"), "\u2328\uFE0F"),
            createEmoji(arrayOf("ordinateur", "ecran"), "\uD83D\uDDA5\uFE0F"),
            createEmoji(arrayOf("imprimante"), "\uD83D\uDDA8\uFE0F"),
            createEmoji(arrayOf("souris"), "\uD83D\uDDB1\uFE0F"),
            createEmoji(arrayOf("disque", "minidisc"), "\uD83D\uDCBD"),
            createEmoji(arrayOf("disquette", "sauvegarder"), "\uD83D\uDCBE"),
            createEmoji(arrayOf("cd", "disque"), "\uD83D\uDCBF"),
            createEmoji(arrayOf("appareil photo", "camera"), "\uD83D\uDCF7"),
            createEmoji(arrayOf("photo", "flash"), "\uD83D\uDCF8"),
            createEmoji(arrayOf("camera", "video"), "\uD83D\uDCF9"),
            createEmoji(arrayOf("camera", "cinema"), "\uD83C\uDFA5"),
            createEmoji(arrayOf("telephone", "appel"), "\uD83D\uDCDE"),
            createEmoji(arrayOf("telephone", "fixe"), "\u260E\uFE0F"),
            createEmoji(arrayOf("television", "tele"), "\uD83D\uDCFA"),
            createEmoji(arrayOf("radio"), "\uD83D\uDCFB"),
            createEmoji(arrayOf("micro", "studio"), "\uD83C\uDF99\uFE0F"),
            createEmoji(arrayOf("reveil", "alarme", "heure"), "\u23F0"),
            createEmoji(arrayOf("sablier", "temps", "attente"), "\u23F3"),
            createEmoji(arrayOf("antenne", "satellite"), "\uD83D\uDCE1"),
            createEmoji(arrayOf("batterie", "pile"), "\uD83D\uDD0B"),
            createEmoji(arrayOf("prise", "branchement"), "\uD83D\uDD0C"),
            createEmoji(arrayOf("ampoule", "idee", "lumiere"), "\uD83D\uDCA1"),
            createEmoji(arrayOf("lampe torche"), "\uD83D\uDD26"),
            createEmoji(arrayOf("bougie"), "\uD83D\uDD6F\uFE0F"),
            createEmoji(arrayOf("argent", "billets", "depense"), "\uD83D\uDCB8"),
            createEmoji(arrayOf("dollar", "billet", "argent"), "\uD83D\uDCB5"),
            createEmoji(arrayOf("argent", "sac", "richesse"), "\uD83D\uDCB0"),
            createEmoji(arrayOf("carte bancaire", "paiement"), "\uD83D\uDCB3"),
            createEmoji(arrayOf("recu", "facture"), "\uD83E\uDDFE"),
            createEmoji(arrayOf("diamant", "bijou"), "\uD83D\uDC8E"),
            createEmoji(arrayOf("balance", "justice", "equilibre"), "\u2696\uFE0F"),
            createEmoji(arrayOf("cle", "outil", "reparer"), "\uD83D\uDD27"),
            createEmoji(arrayOf("marteau", "outil"), "\uD83D\uDD28"),
            createEmoji(arrayOf("outils", "reparation"), "\uD83D\uDEE0\uFE0F"),
            createEmoji(arrayOf("vis", "boulon"), "\uD83D\uDD29"),
            createEmoji(arrayOf("engrenage", "reglage", "parametres"), "\u2699\uFE0F"),
            createEmoji(arrayOf("aimant"), "\uD83E\uDDF2"),
            createEmoji(arrayOf("bombe"), "\uD83D\uDCA3"),
            createEmoji(arrayOf("couteau"), "\uD83D\uDD2A"),
            createEmoji(arrayOf("cigarette"), "\uD83D\uDEAC"),
            createEmoji(arrayOf("medicament", "pilule", "cachet"), "\uD83D\uDC8A"),
            createEmoji(arrayOf("seringue", "vaccin", "piqure"), "\uD83D\uDC89"),
            createEmoji(arrayOf("pansement", "bobo"), "\uD83E\uDE79"),
            createEmoji(arrayOf("stethoscope", "medecin"), "\uD83E\uDE7A"),
            createEmoji(arrayOf("porte"), "\uD83D\uDEAA"),
            createEmoji(arrayOf("lit", "dormir"), "\uD83D\uDECF\uFE0F"),
            createEmoji(arrayOf("canape", "salon"), "\uD83D\uDECB\uFE0F"),
            createEmoji(arrayOf("douche"), "\uD83D\uDEBF"),
            createEmoji(arrayOf("baignoire", "bain"), "\uD83D\uDEC1"),
            createEmoji(arrayOf("flacon", "lotion", "gel"), "\uD83E\uDDF4"),
            createEmoji(arrayOf("balai", "menage"), "\uD83E\uDDF9"),
            createEmoji(arrayOf("savon"), "\uD83E\uDDFC"),
            createEmoji(arrayOf("eponge"), "\uD83E\uDDFD"),
            createEmoji(arrayOf("cle"), "\uD83D\uDD11"),
            createEmoji(arrayOf("colis", "carton", "boite"), "\uD83D\uDCE6"),
            createEmoji(arrayOf("boite aux lettres", "courrier"), "\uD83D\uDCEB"),
            createEmoji(arrayOf("enveloppe", "courrier", "mail"), "\u2709\uFE0F"),
            createEmoji(arrayOf("livres", "etude"), "\uD83D\uDCDA"),
            createEmoji(arrayOf("livre", "lecture"), "\uD83D\uDCD6"),
            createEmoji(arrayOf("crayon", "ecrire"), "\u270F\uFE0F"),
            createEmoji(arrayOf("stylo"), "\uD83D\uDD8A\uFE0F"),
            createEmoji(arrayOf("punaise", "epingle"), "\uD83D\uDCCC"),
            createEmoji(arrayOf("trombone", "attache"), "\uD83D\uDCCE"),
            createEmoji(arrayOf("ciseaux", "couper"), "\u2702\uFE0F"),
            createEmoji(arrayOf("cadenas", "verrouille", "securite"), "\uD83D\uDD12"),
            createEmoji(arrayOf("cadenas ouvert", "deverrouille"), "\uD83D\uDD13"),
            createEmoji(arrayOf("cloche", "notification", "alerte"), "\uD83D\uDD14"),
            createEmoji(arrayOf("cadeau", "present"), "\uD83C\uDF81"),
            createEmoji(arrayOf("ballon", "fete"), "\uD83C\uDF88"),
            createEmoji(arrayOf("fete", "cotillon", "felicitations"), "\uD83C\uDF89"),
            createEmoji(arrayOf("confettis", "fete"), "\uD83C\uDF8A"),
            createEmoji(arrayOf("noeud", "ruban"), "\uD83C\uDF80"),
            createEmoji(arrayOf("lunettes de soleil"), "\uD83D\uDD76\uFE0F"),
            createEmoji(arrayOf("couronne", "roi", "reine"), "\uD83D\uDC51"),
            createEmoji(arrayOf("bague", "mariage", "fiancailles"), "\uD83D\uDC8D"),
            createEmoji(arrayOf("sac a main", "sac"), "\uD83D\uDC5C"),
            createEmoji(arrayOf("robe"), "\uD83D\uDC57"),
            createEmoji(arrayOf("tee shirt", "vetement"), "\uD83D\uDC55"),
            createEmoji(arrayOf("basket", "chaussure"), "\uD83D\uDC5F"),
            createEmoji(arrayOf("casquette"), "\uD83E\uDDE2"),
        )),
        EmojiCategory("symbols", "Symboles", "\u2764\uFE0F", listOf(
            createEmoji(arrayOf("coeur", "rouge", "amour"), "\u2764\uFE0F"),
            createEmoji(arrayOf("coeur", "orange"), "\uD83E\uDDE1"),
            createEmoji(arrayOf("coeur", "jaune", "amitie"), "\uD83D\uDC9B"),
            createEmoji(arrayOf("coeur", "vert"), "\uD83D\uDC9A"),
            createEmoji(arrayOf("coeur", "bleu"), "\uD83D\uDC99"),
            createEmoji(arrayOf("coeur", "violet"), "\uD83D\uDC9C"),
            createEmoji(arrayOf("coeur", "noir"), "\uD83D\uDDA4"),
            createEmoji(arrayOf("coeur", "blanc"), "\uD83E\uDD0D"),
            createEmoji(arrayOf("coeur", "marron"), "\uD83E\uDD0E"),
            createEmoji(arrayOf("coeur brise", "chagrin", "rupture"), "\uD83D\uDC94"),
            createEmoji(arrayOf("coeur", "exclamation"), "\u2763\uFE0F"),
            createEmoji(arrayOf("coeurs", "amour"), "\uD83D\uDC95"),
            createEmoji(arrayOf("coeurs", "tournent"), "\uD83D\uDC9E"),
            createEmoji(arrayOf("coeur", "battant"), "\uD83D\uDC93"),
            createEmoji(arrayOf("coeur", "grandit"), "\uD83D\uDC97"),
            createEmoji(arrayOf("coeur", "brillant", "amour"), "\uD83D\uDC96"),
            createEmoji(arrayOf("coeur", "fleche", "cupidon"), "\uD83D\uDC98"),
            createEmoji(arrayOf("coeur", "cadeau"), "\uD83D\uDC9D"),
            createEmoji(arrayOf("coeur", "decoration"), "\uD83D\uDC9F"),
            createEmoji(arrayOf("paix"), "\u262E\uFE0F"),
            createEmoji(arrayOf("croix", "christianisme"), "\u271D\uFE0F"),
            createEmoji(arrayOf("islam", "croissant"), "\u262A\uFE0F"),
            createEmoji(arrayOf("om", "hindouisme"), "\uD83D\uDD49\uFE0F"),
            createEmoji(arrayOf("etoile de david", "judaisme"), "\u2721\uFE0F"),
            createEmoji(arrayOf("yin yang", "equilibre"), "\u262F\uFE0F"),
            createEmoji(arrayOf("belier", "zodiaque"), "\u2648"),
            createEmoji(arrayOf("taureau", "zodiaque"), "\u2649"),
            createEmoji(arrayOf("gemeaux", "zodiaque"), "\u264A"),
            createEmoji(arrayOf("cancer", "zodiaque"), "\u264B"),
            createEmoji(arrayOf("lion", "zodiaque"), "\u264C"),
            createEmoji(arrayOf("vierge", "zodiaque"), "\u264D"),
            createEmoji(arrayOf("balance", "zodiaque"), "\u264E"),
            createEmoji(arrayOf("scorpion", "zodiaque"), "\u264F"),
            createEmoji(arrayOf("sagittaire", "zodiaque"), "\u2650"),
            createEmoji(arrayOf("capricorne", "zodiaque"), "\u2651"),
            createEmoji(arrayOf("verseau", "zodiaque"), "\u2652"),
            createEmoji(arrayOf("poissons", "zodiaque"), "\u2653"),
            createEmoji(arrayOf("croix", "non", "erreur", "faux"), "\u274C"),
            createEmoji(arrayOf("cercle", "correct", "rouge"), "\u2B55"),
            createEmoji(arrayOf("stop", "arret"), "\uD83D\uDED1"),
            createEmoji(arrayOf("interdit", "sens interdit"), "\u26D4"),
            createEmoji(arrayOf("interdit", "non"), "\uD83D\uDEAB"),
            createEmoji(arrayOf("cent", "parfait", "100"), "\uD83D\uDCAF"),
            createEmoji(arrayOf("colere", "veine", "enerve"), "\uD83D\uDCA2"),
            createEmoji(arrayOf("interdit mineurs", "18"), "\uD83D\uDD1E"),
            createEmoji(arrayOf("coche", "valide", "ok", "correct"), "\u2705"),
            createEmoji(arrayOf("coche", "case cochee"), "\u2611\uFE0F"),
            createEmoji(arrayOf("coche", "valide"), "\u2714\uFE0F"),
            createEmoji(arrayOf("etincelle", "brille"), "\u2747\uFE0F"),
            createEmoji(arrayOf("attention", "avertissement", "danger"), "\u26A0\uFE0F"),
            createEmoji(arrayOf("recyclage", "recycler"), "\u267B\uFE0F"),
            createEmoji(arrayOf("fleur de lys"), "\u269C\uFE0F"),
            createEmoji(arrayOf("debutant", "novice"), "\uD83D\uDD30"),
            createEmoji(arrayOf("dollar", "argent"), "\uD83D\uDCB2"),
            createEmoji(arrayOf("marque", "trademark"), "\u2122\uFE0F"),
            createEmoji(arrayOf("copyright"), "\u00A9\uFE0F"),
            createEmoji(arrayOf("marque deposee"), "\u00AE\uFE0F"),
            createEmoji(arrayOf("exclamation", "important"), "\u2757"),
            createEmoji(arrayOf("question", "interrogation"), "\u2753"),
            createEmoji(arrayOf("double exclamation"), "\u203C\uFE0F"),
            createEmoji(arrayOf("exclamation question"), "\u2049\uFE0F"),
            createEmoji(arrayOf("feu", "tendance", "chaud"), "\uD83D\uDD25"),
            createEmoji(arrayOf("etoile", "favori"), "\u2B50"),
            createEmoji(arrayOf("etoile", "brille"), "\uD83C\uDF1F"),
            createEmoji(arrayOf("etoile", "vertige"), "\uD83D\uDCAB"),
            createEmoji(arrayOf("explosion", "boum"), "\uD83D\uDCA5"),
            createEmoji(arrayOf("gouttes", "eau", "sueur"), "\uD83D\uDCA6"),
            createEmoji(arrayOf("dodo", "sommeil", "zzz"), "\uD83D\uDCA4"),
            createEmoji(arrayOf("note", "musique"), "\uD83C\uDFB5"),
            createEmoji(arrayOf("notes", "musique"), "\uD83C\uDFB6"),
            createEmoji(arrayOf("plus", "ajouter"), "\u2795"),
            createEmoji(arrayOf("moins", "soustraire"), "\u2796"),
            createEmoji(arrayOf("division"), "\u2797"),
            createEmoji(arrayOf("multiplication", "fois"), "\u2716\uFE0F"),
            createEmoji(arrayOf("infini"), "\u267E\uFE0F"),
            createEmoji(arrayOf("lecture", "play"), "\u25B6\uFE0F"),
            createEmoji(arrayOf("pause"), "\u23F8\uFE0F"),
            createEmoji(arrayOf("stop", "arret"), "\u23F9\uFE0F"),
            createEmoji(arrayOf("repeter", "boucle"), "\uD83D\uDD01"),
            createEmoji(arrayOf("aleatoire", "shuffle"), "\uD83D\uDD00"),
            createEmoji(arrayOf("fleche droite"), "\u27A1\uFE0F"),
            createEmoji(arrayOf("fleche gauche"), "\u2B05\uFE0F"),
            createEmoji(arrayOf("fleche haut"), "\u2B06\uFE0F"),
            createEmoji(arrayOf("fleche bas"), "\u2B07\uFE0F"),
            createEmoji(arrayOf("haut", "top"), "\uD83D\uDD1D"),
            createEmoji(arrayOf("nouveau", "new"), "\uD83C\uDD95"),
            createEmoji(arrayOf("gratuit", "free"), "\uD83C\uDD93"),
            createEmoji(arrayOf("ok"), "\uD83C\uDD97"),
            createEmoji(arrayOf("b"), "\uD83C\uDD71\uFE0F"),
            createEmoji(arrayOf("acceptable"), "\uD83C\uDE51"),
        )),
        EmojiCategory("flags", "Drapeaux", "\uD83C\uDFF3\uFE0F", listOf(
            createEmoji(arrayOf("arrivee", "course", "damier"), "\uD83C\uDFC1"),
            createEmoji(arrayOf("drapeau", "triangle"), "\uD83D\uDEA9"),
            createEmoji(arrayOf("drapeau blanc", "reddition"), "\uD83C\uDFF3\uFE0F"),
            createEmoji(arrayOf("drapeau noir"), "\uD83C\uDFF4"),
            createEmoji(arrayOf("arc en ciel", "lgbt"), "\uD83C\uDFF3\uFE0F\u200D\uD83C\uDF08"),
            // Pays (paires d'indicateurs régionaux)
            createEmoji(arrayOf("niger", "niamey"), "\uD83C\uDDF3\uD83C\uDDEA"),
            createEmoji(arrayOf("burkina faso", "ouagadougou"), "\uD83C\uDDE7\uD83C\uDDEB"),
            createEmoji(arrayOf("mali", "bamako"), "\uD83C\uDDF2\uD83C\uDDF1"),
            createEmoji(arrayOf("senegal", "dakar"), "\uD83C\uDDF8\uD83C\uDDF3"),
            createEmoji(arrayOf("nigeria", "nigeria"), "\uD83C\uDDF3\uD83C\uDDEC"),
            createEmoji(arrayOf("tchad", "ndjamena"), "\uD83C\uDDF9\uD83C\uDDE9"),
            createEmoji(arrayOf("mauritanie", "nouakchott"), "\uD83C\uDDF2\uD83C\uDDF7"),
            createEmoji(arrayOf("benin", "cotonou"), "\uD83C\uDDE7\uD83C\uDDEF"),
            createEmoji(arrayOf("togo", "lome"), "\uD83C\uDDF9\uD83C\uDDEC"),
            createEmoji(arrayOf("cote d'ivoire", "abidjan"), "\uD83C\uDDE8\uD83C\uDDEE"),
            createEmoji(arrayOf("ghana", "accra"), "\uD83C\uDDEC\uD83C\uDDED"),
            createEmoji(arrayOf("cameroun", "yaounde"), "\uD83C\uDDE8\uD83C\uDDF2"),
            createEmoji(arrayOf("algerie", "alger"), "\uD83C\uDDE9\uD83C\uDDFF"),
            createEmoji(arrayOf("maroc", "rabat"), "\uD83C\uDDF2\uD83C\uDDE6"),
            createEmoji(arrayOf("tunisie", "tunis"), "\uD83C\uDDF9\uD83C\uDDF3"),
            createEmoji(arrayOf("libye"), "\uD83C\uDDF1\uD83C\uDDFE"),
            createEmoji(arrayOf("egypte", "le caire"), "\uD83C\uDDEA\uD83C\uDDEC"),
            createEmoji(arrayOf("france", "paris"), "\uD83C\uDDEB\uD83C\uDDF7"),
            createEmoji(arrayOf("belgique", "bruxelles"), "\uD83C\uDDE7\uD83C\uDDEA"),
            createEmoji(arrayOf("canada"), "\uD83C\uDDE8\uD83C\uDDE6"),
            createEmoji(arrayOf("arabie saoudite", "mecque"), "\uD83C\uDDF8\uD83C\uDDE6"),
            createEmoji(arrayOf("emirats", "dubai"), "\uD83C\uDDE6\uD83C\uDDEA"),
            createEmoji(arrayOf("turquie"), "\uD83C\uDDF9\uD83C\uDDF7"),
            createEmoji(arrayOf("etats unis", "usa", "amerique"), "\uD83C\uDDFA\uD83C\uDDF8"),
            createEmoji(arrayOf("royaume uni", "angleterre"), "\uD83C\uDDEC\uD83C\uDDE7"),
            createEmoji(arrayOf("chine"), "\uD83C\uDDE8\uD83C\uDDF3"),
            createEmoji(arrayOf("japon"), "\uD83C\uDDEF\uD83C\uDDF5"),
        )),
    )

    /**
     * Indique si la chaîne, espaces ignorés, n'est formée que d'émojis (1 à 3).
     *
     * Gère : émojis simples, séquences ZWJ (👨‍👩‍👧), sélecteurs de
     * variation (❤️), modifiers Fitzpatrick (👍🏽), drapeaux régionaux
     * (🇫🇷), touches (#️⃣).
     */
    fun isSingleEmoji(text: String): Boolean {
        // Copies text one code point at a time rather than one char at a time, so each surrogate
        // pair is tested and appended whole. Only code points for which Character.isWhitespace is
        // true are dropped, and this happens anywhere in the string, not just at the ends.
        // Example: two surrogate-pair emoji separated by a space and followed by a newline come
        // out as four chars holding two code points.
        val cleaned = buildString {
            // Char index into text. It always sits at the start of a code point, because it only
            // advances by the width of the code point just read.
            var i = 0
            while (i < text.length) {
                // codePointAt joins a high surrogate and the low surrogate after it into one
                // supplementary code point. A lone surrogate comes back as its own value, one char
                // wide, and is kept or dropped by the same whitespace test.
                val cp = text.codePointAt(i)
                // Character.isWhitespace is false for the no-break space and its narrow and figure
                // variants. Such a character therefore stays in cleaned. In the walk below it is a
                // space separator with no FE0F after it, so it yields 0 and the whole result is
                // false.
                if (!Character.isWhitespace(cp)) appendCodePoint(cp)
                // Character.charCount gives 2 for code points above U+FFFF and 1 otherwise, so i
                // moves past the whole pair. Stepping by 1 instead would read the low surrogate as
                // a separate code point.
                i += Character.charCount(cp)
            }
        }
        // Empty or whitespace-only input, for example three spaces, returns false here before any
        // classification starts.
        if (cleaned.isEmpty()) return false
        // Char index into cleaned. Each pass of the loop below moves it by the length of one whole
        // emoji: the symbolLen chosen for the code point it starts on.
        var i = 0
        // Number of emoji recognized so far. It is checked after each one, so finding a fourth
        // ends the method at once.
        var symbolCount = 0
        // Every char of cleaned must belong to some recognized emoji. No branch skips unknown
        // text, so the first position where no emoji starts ends the method with false.
        while (i < cleaned.length) {
            // i is always at the start of an emoji here, never inside one, because it only moves
            // by whole symbolLen values.
            val cp = cleaned.codePointAt(i)
            // Width in chars of the first code point, 1 or 2. Every index step below adds a
            // code-point width rather than a fixed 1, so supplementary code points stay whole.
            val charCount = Character.charCount(cp)
            // The when picks the emoji kind from its first code point alone. It yields the emoji's
            // length in chars counted from i, or 0 when no emoji starts here. Branch order
            // matters: digits, '#' and '*' are caught by the keycap branch before the symbol
            // branch. So "#" followed only by FE0F yields 0, even though the symbol branch would
            // accept any base followed by FE0F.
            val symbolLen = when {
                // Drapeaux régionaux : paire d'indicateurs 🇦..🇿
                cp in 0x1F1E6..0x1F1FF -> {
                    // Regional indicators only count in pairs. The first of the pair is at i, and
                    // next points just past it, at a code point boundary.
                    val next = i + charCount
                    // An indicator at the very end of cleaned has no partner, so the branch yields
                    // 0 and the method returns false.
                    if (next < cleaned.length) {
                        val nextCp = cleaned.codePointAt(next)
                        // The partner must also lie in U+1F1E6..U+1F1FF; any other code point
                        // gives 0. Nothing after the pair, not even a modifier, FE0F or ZWJ, is
                        // taken as part of it; the next pass classifies that code point on its
                        // own.
                        if (nextCp in 0x1F1E6..0x1F1FF) {
                            // Both indicators are supplementary code points of two chars each, so
                            // a pair spans 4 chars. Three indicators in a row give one pair and
                            // then a lone indicator, so false. Four give two pairs, a count of 2,
                            // and true. Each country entry in the flags category is one such pair.
                            charCount + Character.charCount(nextCp)
                        } else 0
                    } else 0
                }
                // Touche : chiffre, # ou *, puis U+20E3
                cp == '#'.code || cp == '*'.code || cp in '0'.code..'9'.code -> {
                    // Char index just past the keycap base. The base is an ASCII character, so
                    // this is i + 1.
                    val endDigit = i + charCount
                    // sélecteur de variation optionnel
                    val startIdx = if (endDigit < cleaned.length && cleaned.codePointAt(endDigit) == 0xFE0F) endDigit + 1 else endDigit
                    // The keycap counts only when U+20E3 sits at startIdx, and the length runs
                    // from i through that mark. Example: '#', FE0F, U+20E3 starting at i = 0 gives
                    // endDigit 1, startIdx 2 and length 2 + 1 - 0 = 3; without FE0F the length is
                    // 2. A bare digit, as in "7" or "123", yields 0, so plain numbers never count.
                    // No modifier or ZWJ after U+20E3 is read as part of the keycap.
                    if (startIdx < cleaned.length && cleaned.codePointAt(startIdx) == 0x20E3) startIdx + 1 - i else 0
                }
                // Symbole (ou caractère suivi de FE0F) : saute les modifiers
                // puis enchaîne les composants reliés par ZWJ.
                else -> {
                    // Char index just past the base code point, where a variation selector, a
                    // skin-tone modifier or a ZWJ may follow.
                    val afterBase = i + charCount
                    // True only when U+FE0F directly follows the base. FE0E does not count here,
                    // and a modifier placed between the base and FE0F hides the FE0F from this
                    // test.
                    val hasVariation = afterBase < cleaned.length && cleaned.codePointAt(afterBase) == 0xFE0F
                    // A base is accepted when its general category is OTHER_SYMBOL (So), or when
                    // FE0F follows it whatever its category, so even a letter followed by FE0F
                    // counts as one emoji. Character.OTHER_SYMBOL is a Byte constant while getType
                    // returns an Int, hence toInt(). Letters, punctuation, marks and a leading ZWJ
                    // fall to the else branch and give 0 unless FE0F follows them.
                    if (Character.getType(cp) == Character.OTHER_SYMBOL.toInt() || hasVariation) {
                        // end starts past the base and any run of skin-tone modifiers and
                        // variation selectors; skipModifiers consumes these in any order and
                        // number. When none are present, end equals afterBase.
                        var end = skipModifiers(afterBase, cleaned)
                        // Each pass joins one more part. It needs a ZWJ at end, and after it a
                        // part that passes the tests below. When the code point at end is anything
                        // else, the emoji ends there.
                        while (end < cleaned.length && cleaned.codePointAt(end) == 0x200D) {
                            // U+200D is a single char, so the next part starts at end + 1.
                            val next = end + 1
                            // A ZWJ at the very end of cleaned stops the join with end still on
                            // the ZWJ. The next outer pass then starts on that ZWJ, a FORMAT
                            // character, and yields 0, so a trailing ZWJ makes the whole text
                            // fail.
                            if (next >= cleaned.length) break
                            // The part after the ZWJ is read as a full code point, so a
                            // supplementary part occupies two chars starting at next.
                            val nextCp = cleaned.codePointAt(next)
                            // afterNext is a var because the keycap case below may move it.
                            var afterNext = next + Character.charCount(nextCp)
                            // The part after a ZWJ follows the same rule as the base: it must be
                            // OTHER_SYMBOL or have FE0F directly after it. A digit followed by
                            // FE0F therefore takes this symbol path, not the keycap path below.
                            val nextHasVariation = afterNext < cleaned.length && cleaned.codePointAt(afterNext) == 0xFE0F
                            if (Character.getType(nextCp) == Character.OTHER_SYMBOL.toInt() || nextHasVariation) {
                                // Moves end past the part and its modifiers and selectors,
                                // including FE0F, then looks for another ZWJ. Example: two
                                // supplementary parts joined by one ZWJ span 2 + 1 + 2 = 5 chars.
                                // Three such parts, like the family entry in the people category,
                                // span 2 + 1 + 2 + 1 + 2 = 8 chars and count as one symbol when
                                // every part is OTHER_SYMBOL.
                                end = skipModifiers(afterNext, cleaned)
                                // continue re-tests the loop condition at the new end. Any number
                                // of parts can be chained, since the chain length has no cap.
                                continue
                            }
                            // Composant touche après le ZWJ
                            if (nextCp != '#'.code && nextCp != '*'.code && nextCp !in '0'.code..'9'.code) break
                            if (afterNext < cleaned.length && cleaned.codePointAt(afterNext) == 0xFE0F) afterNext++
                            if (afterNext >= cleaned.length || cleaned.codePointAt(afterNext) != 0x20E3) break
                            // A keycap part is taken only when U+20E3 follows its base, and end
                            // then moves past that mark. Any other case has already ended the join
                            // with end on the ZWJ. The next outer pass starts on that ZWJ and
                            // yields 0 unless FE0F directly follows it, so the text fails.
                            end = afterNext + 1
                        }
                        // Length in chars from the base to the end of the last joined part and its
                        // modifiers. Example: a supplementary base with one skin-tone modifier
                        // gives 2 + 2 = 4. A one-char base followed by FE0F gives 2. It is always
                        // at least the base width, so never 0 on this path.
                        end - i
                    } else 0
                }
            }
            // Zero means no emoji starts at i, so the text holds something else and the whole
            // answer is false. Every non-zero symbolLen is positive, so i always moves forward and
            // the loop ends.
            if (symbolLen <= 0) return false
            // Jumps to the first char after this emoji, and the next pass classifies that code
            // point afresh. Two emoji written back to back without a ZWJ therefore count as two.
            i += symbolLen
            // Each completed emoji counts once, whatever its length in chars: a 2-char symbol and
            // an 8-char joined sequence each add 1.
            symbolCount += 1
            // Returns as soon as a fourth emoji is found, without scanning the rest. Example: four
            // flag pairs give counts 1, 2, 3 and then 4, so false; three pairs give true. The
            // method is therefore true for one, two or three emoji in a row.
            if (symbolCount > 3) return false
        }
        // "Single" = 1, 2 ou 3 émojis.
        return symbolCount in 1..3
    }

    /**
     * Matches runs of nonspacing marks (Unicode category Mn). Under NFD decomposition an accented
     * letter such as é becomes e plus such a mark, so removing the matches leaves the bare letter,
     * which is the form the keywords in groups are written in.
     */
    val combiningMarks = Regex("\\p{Mn}+")

    /**
     * Matches runs of whitespace. With Java's regex engine, \s without the UNICODE_CHARACTER_CLASS
     * flag covers only ASCII space, tab, line feed, vertical tab, form feed and carriage return.
     * That is a narrower set than the Character.isWhitespace test used in isSingleEmoji.
     */
    val whitespace = Regex("\\s+")

    /**
     * Saute une séquence de modifiers Fitzpatrick (U+1F3FB..U+1F3FF)
     * et de sélecteurs de variation (FE0E/FE0F).
     */
    fun skipModifiers(start: Int, s: String): Int {
        // Returns the index of the first code point, at or after start, that is neither a
        // skin-tone modifier nor FE0E/FE0F. It returns start itself when none follows, and
        // s.length when the run reaches the end. Callers pass an index at a code point boundary,
        // or one equal to s.length.
        var i = start
        // With start equal to s.length, as when the base is the last code point, the loop does not
        // run and start comes back unchanged.
        while (i < s.length) {
            // Reads a whole code point, so the supplementary modifiers in U+1F3FB..U+1F3FF compare
            // as single values rather than as surrogates.
            val cp = s.codePointAt(i)
            // Fitzpatrick modifiers are supplementary, two chars each, while the two selectors are
            // one char each. Example: a modifier followed by FE0F, starting at index 5, returns 5
            // + 2 + 1 = 8.
            val isModifier = cp in 0x1F3FB..0x1F3FF || cp == 0xFE0E || cp == 0xFE0F
            // Stops at the first other code point, such as a ZWJ, a keycap mark or the next emoji,
            // so the caller's join loop or outer loop sees it next.
            if (!isModifier) break
            // Steps by the code point width rather than by 1, so a modifier's low surrogate is
            // never read on its own.
            i += Character.charCount(cp)
        }
        // The index may equal s.length. Each caller compares it with the length before reading at
        // it.
        return i
    }
}
