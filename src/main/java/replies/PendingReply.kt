package replies

import io.flutter.plugin.common.MethodChannel

// A method call's result, kept until the reply is ready.
class PendingReply(val result: MethodChannel.Result)
