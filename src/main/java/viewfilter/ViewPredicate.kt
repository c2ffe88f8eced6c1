/*
 * A fun interface, so a lambda can decide whether a view matches.
 */
package viewfilter

import android.view.View

fun interface ViewPredicate {
    fun isInstanceOfAny(view: View): Boolean
}
