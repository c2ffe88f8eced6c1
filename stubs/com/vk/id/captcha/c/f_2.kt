// Stand-in for the VK ID captcha's minified callback helper.
package com.vk.id.captcha.c

class f_2 {
    companion object {
        fun a(callback: Function1<Any?, Any?>, items: ArrayList<Any?>) {
            callback(items)
        }
    }
}
