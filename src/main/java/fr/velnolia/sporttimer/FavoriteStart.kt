package fr.velnolia.sporttimer

/**
 * Click handler that starts a favorite.
 */
class FavoriteStart(
	private val onFavorite: (Favorite, Boolean) -> Unit,
	private val f: Favorite,
) : () -> Unit {
	/**
	 * true makes onFavorite start the favorite, not just open it.
	 */
	override fun invoke() {
		onFavorite(f, true)
	}
}
