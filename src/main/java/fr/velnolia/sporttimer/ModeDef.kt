package fr.velnolia.sporttimer

/** Definition d'un mode. */
data class ModeDef(
    val key: String,
    val title: String,
    val emoji: String,
    val color: Long,
    val sub: String,
    val desc: String,
    val fields: List<String>,
    val def: Config,
    val labels: Map<String, String> = emptyMap(),
    val usesSteps: Boolean = false,
)
