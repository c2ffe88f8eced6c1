package app.dispatch2

import bridge.ProxyRegistrar

// Pigeon API of WebStorage: creates the host WebStorage for an identifier from Dart.
class WebStorageApi(val registrar: ProxyRegistrar)
