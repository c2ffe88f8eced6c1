/*
 * Stores Dart's reply on the target, which must be a PostMessageCallback or the cast throws.
 */
package callbacks

import channels.ReplyCallback
import webview.PostMessageCallback

// Hands Dart's reply on to its target.
class ReplyForwarder(kind: Int, private val target: Any) : ReplyCallback {
    override fun onNewInstanceMessage(reply: Any?) {
        (target as PostMessageCallback).reply = reply
    }
}
