// Stand-in for the minifier's string helper of the app's shrunk build.
package androidx.concurrent.futures

object a_2 {
    fun l(a: String, b: Any?, c: String, d: String): String = a + b + c + d
}
