package webview

// A JavaScript channel of a web view; its messages go to Dart through its api.
class JsChannel(val api: JsChannelApi)
