package fr.velnolia.sporttimer

// Default content type for favorite rows: none.
internal object HomeFavoriteNoContentType : (Favorite) -> Nothing? {
    /**
     * Returns null for every favorite.
     */
    override fun invoke(item: Favorite): Nothing? = null
}
