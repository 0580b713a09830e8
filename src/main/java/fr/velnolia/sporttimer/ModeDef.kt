package fr.velnolia.sporttimer

/** Definition d'un mode. */
data class ModeDef(
    val key: String,
    val name: String,
    val icon: String,
    val color: Long,
    val desc: String,
    val long: String,
    val fields: List<String>,
    val defaults: Config,
    val labels: Map<String, String> = emptyMap(),
    val steps: Boolean = false,
)
