/*
 * Turns a per-lap content-type function into an index lookup: contentType(items[index]).
 */
package fr.velnolia.sporttimer

internal class LapListContentType(
    private val contentType: (Triple<Int, Double, Double>) -> Any?,
    private val items: List<Triple<Int, Double, Double>>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
