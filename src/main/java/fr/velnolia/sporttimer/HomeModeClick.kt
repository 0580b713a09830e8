package fr.velnolia.sporttimer

/**
 * Click handler that opens the given mode.
 */
class HomeModeClick(
	private val onMode: (ModeDef) -> Unit,
	private val m: ModeDef,
) : () -> Unit {
	/**
	 * Forwards the mode captured at construction to the callback.
	 */
	override fun invoke() {
		onMode(m)
	}
}
