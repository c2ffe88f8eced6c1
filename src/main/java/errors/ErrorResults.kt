/*
 * Wraps a FlutterError in a Kotlin Result failure, so errors travel as values.
 */
package errors

import app.dispatch2.FlutterError

object ErrorResults {
    // A failed result that carries the error for Dart.
    fun failure(code: String, message: String, details: String?): Result<Any?> =
        Result.failure(FlutterError(code, message, details))
}
