package webview

import bridge.ProxyRegistrar

// Pigeon API of JavaScriptChannel.
class JsChannelApi(val registrar: ProxyRegistrar)
