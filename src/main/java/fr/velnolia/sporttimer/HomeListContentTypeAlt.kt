package fr.velnolia.sporttimer

/**
 * Maps a lazy-list index to contentType(items[index]); an index outside items throws.
 */
internal class HomeListContentTypeAlt(val contentType: (Any?) -> Any?, val items: kotlin.collections.List<Any?>) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
