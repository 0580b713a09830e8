package fr.velnolia.sporttimer

/**
 * Click handler that deletes a favorite.
 */
class FavoriteDelete(
	private val f: Favorite,
) : () -> Unit {
	/**
	 * Deletes by id through Store; no callback is told about it.
	 */
	override fun invoke() {
		Store.deleteFavorite(f.id)
	}
}
