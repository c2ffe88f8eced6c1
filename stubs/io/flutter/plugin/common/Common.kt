// Stand-ins for the Flutter engine's method channel types.
package io.flutter.plugin.common

class MethodChannel {
    interface Result {
        fun success(result: Any?)
    }
}

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?)

fun interface d_2 {
    fun onMethodCall(call: MethodCall, result: MethodChannel.Result)
}

// A result that keeps its value, or that the method is not implemented.
class a_2 : MethodChannel.Result {
    var value: Any? = null
    var notImplemented = false

    override fun success(result: Any?) {
        value = result
    }

    fun a() {
        notImplemented = true
    }
}
