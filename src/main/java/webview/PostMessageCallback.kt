/*
 * reply starts null; ReplyForwarder overwrites it with whatever Dart answers.
 */
package webview

// Keeps Dart's reply to a postMessage, or the failure when the channel is no longer registered.
class PostMessageCallback(kind: Int) {
    var reply: Any? = null
}
