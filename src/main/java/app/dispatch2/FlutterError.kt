package app.dispatch2

// Error that a pigeon call reports to Dart as code, message and details.
class FlutterError(
    val code: String,
    override val message: String?,
    val details: Any?
) : Throwable(message)
