/*
 * A fun interface; the view may be null, the insets may not.
 */
package viewcompat

import android.view.View

// Applies window insets to a view and returns the insets left.
fun interface InsetsListener {
    fun onApplyWindowInsets(view: View?, params: InsetsState): InsetsState
}
