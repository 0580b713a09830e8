package fr.velnolia.sporttimer

/**
 * Maps a lazy-list index to key(items[index]); an index outside items throws.
 */
internal class HomeListKeyAlt(val key: (Any?) -> Any, val items: kotlin.collections.List<Any?>) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any = key.invoke(items[index])
}
