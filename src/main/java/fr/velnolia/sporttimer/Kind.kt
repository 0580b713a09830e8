package fr.velnolia.sporttimer

/** Nature d'un segment, avec son libellé par défaut. */
enum class Kind(val label: String) {
    PREPARE("Préparation"),
    WORK("Effort"),
    REST("Repos"),
    SET_REST("Récupération"),
    COOLDOWN("Retour au calme"),
}
