/*
 * Maps a list index to its session's content type through the given function.
 */
package fr.velnolia.sporttimer

internal class HomeSessionsContentType(val contentType: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
