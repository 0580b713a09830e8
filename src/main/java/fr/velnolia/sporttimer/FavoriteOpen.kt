package fr.velnolia.sporttimer

/**
 * Click handler that opens a favorite without starting it.
 */
class FavoriteOpen(
	private val onFavorite: (Favorite, Boolean) -> Unit,
	private val f: Favorite,
) : () -> Unit {
	/**
	 * false makes onFavorite open the favorite without starting it.
	 */
	override fun invoke() {
		onFavorite(f, false)
	}
}
