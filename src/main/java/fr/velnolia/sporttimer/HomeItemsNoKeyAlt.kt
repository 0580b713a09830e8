package fr.velnolia.sporttimer

// Default content type for lazy items: none.
private object HomeItemsNoKeyAlt : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
