package fr.velnolia.sporttimer

// Default content type for lazy items: none.
private object HomeItemsNoContentType : (Any?) -> Nothing? {
    /**
     * Returns null for every item, whatever is passed in.
     */
    override fun invoke(item: Any?): Nothing? = null
}
