// Stand-ins for the VK ID captcha's web screen and its minified helpers.
package com.vk.id.captcha.web

import android.app.Activity
import android.view.View
import android.webkit.WebResourceError
import captcha.InsetsTarget
import org.json.JSONObject
import viewcompat.InsetsState

class VKCaptchaWebViewActivity : Activity(), InsetsTarget {
    var token: String? = null
    var insets: InsetsState? = null

    companion object {
        fun l(activity: VKCaptchaWebViewActivity, token: String) {
            activity.token = token
        }

        fun i(target: InsetsTarget, view: View?, insets: InsetsState): InsetsState {
            (target as VKCaptchaWebViewActivity).insets = insets
            return insets
        }
    }
}

class e_2 {
    var json: JSONObject? = null

    companion object {
        fun b(json: JSONObject, handler: e_2) {
            handler.json = json
        }
    }
}

class g_2 {
    var error: WebResourceError? = null

    companion object {
        fun c(client: g_2, error: WebResourceError) {
            client.error = error
        }
    }
}
