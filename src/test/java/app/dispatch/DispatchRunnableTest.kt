/*
 * Drives DispatchRunnable one kind number at a time: each test builds a target and an argument,
 * runs the runnable on the test thread and asserts the one effect that kind must have. Robolectric
 * supplies a JobService shadow, Parcel, Typeface and a main looper that runs posted work only when
 * idled. Kinds 0 to 29 are all exercised; for many, the effect is just the argument stored on the
 * target.
 */
package app.dispatch

import android.app.job.JobParameters
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.webkit.WebResourceError
import app.dispatch2.RecordingResult
import bridge.ProxyRegistrar
import channels.MessageCodec
import collect.ListCollector
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.vk.id.captcha.web.VKCaptchaWebViewActivity
import com.vk.id.captcha.web.e_2
import com.vk.id.captcha.web.g_2
import host.HostController
import host.HostRequest
import io.appmetrica.analytics.impl.J0_2
import io.appmetrica.analytics.impl.Kb
import io.appmetrica.analytics.impl.V_2
import io.appmetrica.analytics.impl.jd
import io.appmetrica.analytics.impl.ng
import io.appmetrica.analytics.impl.xg
import io.appmetrica.analytics.plugins.PluginErrorDetails
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import io.sentry.Breadcrumb
import io.sentry.ILogger
import io.sentry.SpanContext
import io.sentry.android.core.anr.AnrProfileManager
import io.sentry.android.core.anr.AnrProfilingIntegration
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector
import io.sentry.android.ndk.NdkScopeObserver
import io.sentry.android.replay.ReplayIntegration
import io.sentry.android.replay.ScreenshotRecorderConfig
import io.sentry.android.replay.capture.BaseCaptureStrategy
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.android.replay.util.ReplayExecutorService
import io.sentry.flutter.SentryFlutterReplayRecorder
import io.sentry.protocol.User
import java.io.File
import java.util.Date
import java.util.concurrent.CountDownLatch
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import replies.PendingReply
import results.EmptyResult
import scheduling.TaskScheduler
import tasks.TaskEntry
import tasks.TaskNode
import webview.InstanceRegistry
import webview.JsChannel
import webview.JsChannelApi

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    /**
     * A fresh DispatchRunnable per call, run synchronously; anything it posts elsewhere runs only
     * when that looper is driven.
     */
    private fun run(kind: Int, target: Any?, argument: Any?) = DispatchRunnable(kind, target, argument).run()

    @Test
    fun finishesJobWithoutReschedule() {
        val service = Robolectric.setupService(JobInfoSchedulerService::class.java)
        run(0, service, JobParameters.CREATOR.createFromParcel(Parcel.obtain()))
        // The shadow sets finished and reschedule from jobFinished's arguments, so together these
        // expect jobFinished(params, false).
        assertTrue(shadowOf(service).isJobFinished)
        assertFalse(shadowOf(service).isRescheduleNeeded)
    }

    @Test
    fun deletesFirebaseAppAndCompletesWhenAlreadyGone() {
        // Constructing the app registers it under "secondary" in FirebaseApp's name map.
        FirebaseApp("secondary")
        val deleted = TaskCompletionSource<Any?>()
        // Kind 1: target is the app name, argument the completion source to settle.
        run(1, "secondary", deleted)
        assertSame(EmptyResult.INSTANCE, deleted.result)
        // getInstance throwing proves the app was removed from the map.
        assertThrows(IllegalStateException::class.java) { FirebaseApp.getInstance("secondary") }
        val gone = TaskCompletionSource<Any?>()
        // Same name again, now unregistered: must still complete with EmptyResult and set no
        // exception.
        run(1, "secondary", gone)
        assertSame(EmptyResult.INSTANCE, gone.result)
        assertNull(gone.exception)
    }

    @Test
    fun queuesBackgroundMessage() {
        val intent = android.content.Intent("message")
        val latch = CountDownLatch(1)
        // Kind 2: the intent is the target, the latch the argument to count down once it is
        // queued.
        run(2, intent, latch)
        assertSame(intent, FlutterFirebaseMessagingBackgroundService.i.intents.last())
        // A latch of 1 now at 0 means countDown ran at least once.
        assertEquals(0, latch.count)
    }

    @Test
    fun repliesWithArgument() {
        val result = RecordingResult()
        // Kind 3: the argument goes to success of the result inside the PendingReply.
        run(3, PendingReply(result), "done")
        assertEquals("done", result.value)
    }

    @Test
    fun passesTypefaceToPalette() {
        var got: Typeface? = null
        run(4, core.palette.Palette { got = it }, Typeface.DEFAULT)
        assertSame(Typeface.DEFAULT, got)
    }

    @Test
    fun postsMessageOnlyWhileChannelIsRegistered() {
        val sent = ArrayList<Any?>()
        val decoded = ArrayList<Any?>()
        // encode prefixes text so the sent payload proves encoding happened; decode logs each
        // reply it sees.
        val codec = object : MessageCodec {
            override fun encode(message: Any?) = "encoded $message"
            override fun decode(reply: Any?) = reply.also { decoded.add(it) }
        }
        val registry = InstanceRegistry()
        // The messenger logs channel name then payload and answers "answer" at once, so the round
        // trip is synchronous.
        val registrar = ProxyRegistrar({ name, message, reply ->
            sent.add(name); sent.add(message); reply.send("answer")
        }, registry, codec, null)
        val channel = JsChannel(JsChannelApi(registrar))
        // Channel not in the registry yet: kind 5 must send nothing at all.
        run(5, channel, "gone")
        assertTrue(sent.isEmpty())
        registry.addInstance(1, channel)
        run(5, channel, "hi")
        // The payload is the list [channel, message] passed through encode, so it reads "encoded
        // [" + channel.toString() + ", hi]", sent on the JavaScriptChannel.postMessage channel.
        assertEquals(
            listOf("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", "encoded [$channel, hi]"),
            sent
        )
        // Exactly one decode, for the second run; the first run never reached the messenger.
        assertEquals(listOf("answer"), decoded)
    }

    @Test
    fun preparesEntryBeforeStartSeesIt() {
        val seen = ArrayList<Any?>()
        lateinit var node: TaskNode
        // lateinit lets onStart read current on the very node it belongs to.
        node = TaskNode { seen.add(node.current) }
        val entry = TaskEntry({ seen.add(node.current) }, null, null)
        run(6, node, entry)
        // Trace: prepare saw null, current was then set to entry, and onStart saw entry; any other
        // order changes this list.
        assertEquals(listOf(null, entry), seen)
    }

    @Test
    fun startsNodeAndDropsKeyUnlessOwnerIsActive() {
        // Three cases: no handle, an owner reporting inactive, an owner reporting active; only the
        // last keeps "key" in byKey.
        for ((handle, kept) in listOf(null to false, TaskEntry.Handle { false } to false, TaskEntry.Handle { true } to true)) {
            val updated = ArrayList<TaskNode>()
            val scheduler = TaskScheduler { updated.add(it) }
            val before = TaskNode {}
            val node = TaskNode {}
            node.current = TaskEntry({}, handle, "key")
            scheduler.running.add(before)
            scheduler.pending.add(node)
            scheduler.byKey["key"] = node
            // Kind 7: scheduler as target, the node to start as argument.
            run(7, scheduler, node)
            assertEquals(setOf(before, node), scheduler.running)
            assertTrue(scheduler.pending.isEmpty())
            assertEquals(kept, "key" in scheduler.byKey)
            // update fires for the started node first, then for the node already running.
            assertEquals(listOf(node, before), updated)
        }
    }

    @Test
    fun postsRequestToExecutor() {
        // The executor is a Handler on the main looper, whose posted tasks Robolectric holds until
        // idled.
        val controller = HostController(Handler(Looper.getMainLooper()))
        var ranWith: HostController? = null
        run(12, controller, HostRequest { ranWith = it })
        // Still null: kind 12 posted the request instead of running it at once.
        assertNull(ranWith)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(controller, ranWith)
    }

    @Test
    fun invokesResultFunction() {
        val result = RecordingResult()
        var got: MethodChannel.Result? = null
        run(13, { r: MethodChannel.Result -> got = r }, result)
        assertSame(result, got)
    }

    @Test
    fun handsItemsToListener() {
        var got: List<*>? = null
        val items = arrayListOf<Any?>(1, 2)
        // Kind 29 hands the very list, not a copy, to the listener.
        run(29, ListCollector { got = it }, items)
        assertSame(items, got)
    }

    @Test
    fun forwardsToStandIns() {
        var called: Any? = null
        val items = arrayListOf<Any?>("x")
        run(8, { it: Any? -> called = it }, items)
        assertSame(items, called)
        val activity = VKCaptchaWebViewActivity()
        run(9, activity, "token")
        assertEquals("token", activity.token)
        val json = JSONObject()
        val handler = e_2()
        // Kind 10 takes the JSON as target and the handler as argument; the handler ends up
        // holding the JSON.
        run(10, json, handler)
        assertSame(json, handler.json)
        val error = object : WebResourceError() {
            override fun getErrorCode() = 0
            override fun getDescription() = ""
        }
        val client = g_2()
        run(11, client, error)
        assertSame(error, client.error)
        val details = PluginErrorDetails()
        val reporter = J0_2()
        run(14, reporter, details)
        assertSame(details, reporter.details)
        val value = V_2()
        val kb = Kb()
        run(15, kb, value)
        assertSame(value, kb.value)
        val list = jd()
        run(16, list, items)
        assertSame(items, list.items)
        val event = xg()
        val target = ng()
        run(17, target, event)
        assertSame(event, target.event)
        val thrown = RuntimeException()
        // Kind 18 uses event itself as target and stores the throwable as its error.
        run(18, event, thrown)
        assertSame(thrown, event.error)
        val manager = AnrProfileManager()
        val integration = AnrProfilingIntegration()
        run(19, integration, manager)
        assertSame(manager, integration.manager)
        val logger = ILogger {}
        val collector = SentryFrameMetricsCollector()
        run(20, collector, logger)
        assertSame(logger, collector.logger)
        val observer = NdkScopeObserver()
        val observed = listOf(SpanContext(), Breadcrumb(), User())
        // Kinds 21, 22 and 23 take span context, breadcrumb and user in turn on one observer,
        // which must keep them in that order.
        observed.forEachIndexed { i, it -> run(21 + i, observer, it) }
        assertEquals(observed, observer.observed)
        val latch = CountDownLatch(1)
        run(24, ReplayIntegration(), latch)
        assertEquals(0, latch.count)
        val date = Date()
        val base = BaseCaptureStrategy()
        run(25, base, date)
        assertSame(date, base.date)
        val file = File("segment")
        val buffer = BufferCaptureStrategy()
        // Kind 26 flips the roles: file is target, strategy the argument that keeps it.
        run(26, file, buffer)
        assertSame(file, buffer.file)
        var ran = false
        // Kind 27 runs the Runnable at once; no looper is idled before the check.
        run(27, Runnable { ran = true }, ReplayExecutorService())
        assertTrue(ran)
        val config = ScreenshotRecorderConfig()
        val recorder = SentryFlutterReplayRecorder()
        run(28, recorder, config)
        assertSame(config, recorder.config)
    }
}
