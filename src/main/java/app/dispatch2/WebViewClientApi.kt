package app.dispatch2

import bridge.ProxyRegistrar

// Pigeon API of WebViewClient: creates a host WebViewClient for an identifier from Dart.
class WebViewClientApi(val registrar: ProxyRegistrar)
