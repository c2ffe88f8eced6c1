package webview

// Keeps Dart's reply to a postMessage.
class PostMessageCallback(val kind: Int) {
    var reply: Any? = null
}
