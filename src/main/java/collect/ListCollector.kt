/*
 * Only holds the listener; whoever has the collector calls onItems on it.
 */
package collect

// Hands collected items to its listener.
class ListCollector(val listener: Listener) {
    // The caller's.
    fun interface Listener {
        fun onItems(items: List<*>)
    }
}
