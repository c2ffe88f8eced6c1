/*
 * InsetsState is just another name for WindowInsets; values pass between them unconverted.
 */
package viewcompat

typealias InsetsState = android.view.WindowInsets
