/*
 * Messenger hands Dart's answer here; handlers send their own answer through it.
 */
package messaging

// The caller's: takes the answer to a message.
fun interface MessageReply {
    fun send(reply: Any?)
}
