package app.dispatch2

import android.webkit.WebViewClient

// Host WebViewClient created for Dart through its pigeon API.
class WebViewClientImpl(val api: WebViewClientApi) : WebViewClient()
