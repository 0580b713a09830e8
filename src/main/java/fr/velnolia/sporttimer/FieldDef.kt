package fr.velnolia.sporttimer

/**
 * Un champ : étiquette, type, bornes et texte d'aide facultatif.
 */
data class FieldDef(
    val label: String,
    val type: FieldType,
    val min: Int,
    val max: Int,
    val hint: String? = null,
)
