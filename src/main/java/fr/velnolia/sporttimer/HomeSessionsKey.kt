/*
 * Maps a list index to its session's key through the given key function.
 */
package fr.velnolia.sporttimer

internal class HomeSessionsKey(val key: (Any?) -> Any, val items: List<Any?>) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(items[index])
}
