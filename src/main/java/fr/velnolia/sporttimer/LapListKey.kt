/*
 * Index lookup of lap keys, key(items[index]); an out-of-range index throws.
 */
package fr.velnolia.sporttimer

internal class LapListKey(
    private val key: (Triple<Int, Double, Double>) -> Any,
    private val items: List<Triple<Int, Double, Double>>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
