package fr.velnolia.sporttimer

// Default content type for lap rows: none.
internal object LapListNoContentType : (Triple<Int, Double, Double>) -> Nothing? {
    /**
     * Returns null for every lap.
     */
    override fun invoke(item: Triple<Int, Double, Double>): Nothing? = null
}
