package fr.velnolia.sporttimer

// Default content type for lazy items: none.
private object HomeItemsNoKey : (Any?) -> Nothing? {
    /**
     * Returns null for every item, whatever is passed in.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
