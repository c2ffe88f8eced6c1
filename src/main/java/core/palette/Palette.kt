/*
 * A fun interface, so a lambda can receive the typeface.
 */
package core.palette

// The caller's: receives a generated typeface, or null.
fun interface Palette {
    fun onGenerated(typeface: android.graphics.Typeface?)
}
