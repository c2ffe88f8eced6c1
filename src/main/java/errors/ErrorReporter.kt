/*
 * Turns a failed pigeon_newInstance into one Log.e line under the ErrorReporter tag, reading
 * "<type>.pigeon_newInstance failed on <channel>: <code>, <message>, <details>"; handleError first
 * wraps loose fields into a FlutterError.
 */
package errors

import android.util.Log
import app.dispatch2.FlutterError

// Reports a failed pigeon_newInstance call to the log.
object ErrorReporter {
    fun handleFlutterError(error: FlutterError, typeName: String, channel: Any?) {
        Log.e(
            "ErrorReporter",
            "$typeName.pigeon_newInstance failed on $channel: " +
                "${error.code}, ${error.message}, ${error.details}"
        )
    }

    fun handleError(channel: Any?, code: String, message: String, details: String, typeName: String) {
        handleFlutterError(FlutterError(code, message, details), typeName, channel)
    }
}
