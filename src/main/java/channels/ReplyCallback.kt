/*
 * ChannelSender calls it with the reply already decoded; ReplyForwarder implements it.
 */
package channels

// Receives Dart's reply to a message sent on a channel.
fun interface ReplyCallback {
    fun onNewInstanceMessage(reply: Any?)
}
