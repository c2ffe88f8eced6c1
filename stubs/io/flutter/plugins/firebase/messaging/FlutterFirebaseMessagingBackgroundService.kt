// Stand-in for the Firebase messaging plug-in's background service: keeps the intents it is given.
package io.flutter.plugins.firebase.messaging

import android.content.Intent
import java.util.concurrent.CountDownLatch

class FlutterFirebaseMessagingBackgroundService {
    class Queue {
        val intents = ArrayList<Intent>()

        fun a(intent: Intent, latch: CountDownLatch) {
            intents.add(intent)
            latch.countDown()
        }
    }

    companion object {
        val i = Queue()
    }
}
