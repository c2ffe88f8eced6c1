package webview

// Keeps Dart's reply to a postMessage.
class PostMessageCallback(kind: Int) {
    var reply: Any? = null
}
