// Stand-in for the minifier's list helpers of the app's shrunk build.
package android.support.v4.media.session

object a_2 {
    fun X(item: Any?): List<Any?> = listOf(item)

    fun Y(first: Any?, second: Any?): List<Any?> = listOf(first, second)

    fun Y(items: Array<Any?>): List<Any?> = items.toList()
}
