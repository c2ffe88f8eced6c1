// Stand-ins for the Flutter engine's method channel types.
package io.flutter.plugin.common

class MethodChannel {
    /**
     * No error method, unlike Flutter's Result.
     */
    interface Result {
        fun success(result: Any?)

        fun notImplemented()
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }
}

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?)
