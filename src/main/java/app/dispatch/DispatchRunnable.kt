/*
 * Packs one deferred call into a Runnable: the constructor stores an integer kind plus an untyped
 * target and argument, and run() casts both to the types that kind expects and makes a single call
 * with them. Nothing is checked before the casts, so each kind must be paired with matching
 * objects or run() throws ClassCastException. Most kinds forward to one static helper, while a few
 * carry their own steps: deleting a Firebase app, posting a JavaScript channel message, and moving
 * a task node into a scheduler's running set under its lock. Any kind outside 0 through 28 takes
 * the final list-collector branch.
 */
package app.dispatch

import android.app.job.JobParameters
import android.graphics.Typeface
import android.webkit.WebResourceError

import bridge.ProxyRegistrar
import callbacks.ReplyForwarder
import channels.ChannelSender
import collect.ListCollector
import core.palette.Palette
import errors.ErrorResults
import host.HostController
import host.HostRequest
import host.RequestTask
import replies.PendingReply
import results.EmptyResult
import scheduling.TaskScheduler
import tasks.TaskEntry
import tasks.TaskNode
import webview.JsChannel
import webview.PostMessageCallback

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.vk.id.captcha.web.VKCaptchaWebViewActivity

import io.appmetrica.analytics.impl.J0_2
import io.appmetrica.analytics.impl.Kb
import io.appmetrica.analytics.impl.V_2
import io.appmetrica.analytics.impl.jd
import io.appmetrica.analytics.impl.mg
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

// Runnable that performs one of several deferred actions, selected by [kind],
// on the given target and argument.
class DispatchRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {
    /**
     * The casts to generic types such as TaskCompletionSource<Any?>, Function1 and ArrayList<Any?>
     * cannot be checked at runtime, which is why the warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val service = target as JobInfoSchedulerService
                val parameters = argument as JobParameters
                // Passing false for wantsReschedule tells JobScheduler the job is complete and
                // should not be run again.
                service.jobFinished(parameters, false)
            }
            1 -> {
                val appName = target as String
                // The completion source receives EmptyResult.INSTANCE in both success paths.
                val completion = argument as TaskCompletionSource<Any?>
                val done = EmptyResult.INSTANCE
                try {
                    // FirebaseApp.getInstance throws IllegalStateException when no app has this
                    // name, which the first catch turns into a normal result.
                    val instance = FirebaseApp.getInstance(appName)
                    instance.delete()
                    completion.setResult(done)
                } catch (e: IllegalStateException) {
                    // The app is already gone: treat as deleted
                    completion.setResult(done)
                } catch (e: Exception) {
                    // Any other failure from lookup or deletion fails the task, so its listeners
                    // see the exception.
                    completion.setException(e)
                }
            }
            2 -> {
                val intent = target as android.content.Intent
                val latch = argument as CountDownLatch
                FlutterFirebaseMessagingBackgroundService.i.a(intent, latch)
            }
            // The argument, which may be null, becomes the success value of the pending reply's
            // result.
            3 -> (target as PendingReply).result.success(argument)
            4 -> (target as Palette).onGenerated(argument as Typeface?)
            5 -> {
                val channel = target as JsChannel
                val message = argument as String
                val callback = PostMessageCallback(0)
                val registrar: ProxyRegistrar = channel.api.registrar
                // If the channel is not registered in the instance manager, the callback gets a
                // failure reply with code missing-instance-error and nothing is sent to Dart.
                if (!registrar.instanceManager.contains(channel)) {
                    callback.reply = ErrorResults.failure(
                        "missing-instance-error",
                        "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.",
                        ""
                    )
                } else {
                    // The message goes out as the two-element list [channel, message] on the
                    // postMessage pigeon channel, and the reply reaches the callback through
                    // ReplyForwarder.
                    ChannelSender(
                        registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", registrar.codec(),
                        null, 2
                    ).send(listOf(channel, message), ReplyForwarder(20, callback))
                }
            }
            6 -> {
                val node = target as TaskNode
                val entry = argument as TaskEntry
                // The entry's prepare step runs before it becomes the node's current entry, and
                // onStart runs last, so it already sees the new entry.
                entry.prepare.run()
                node.current = entry
                node.onStart.run()
            }
            7 -> {
                val scheduler = target as TaskScheduler
                val node = argument as TaskNode
                // The scheduler is locked so that pending, running and byKey change together.
                synchronized(scheduler) {
                    // Snapshot of the running nodes before this one is added
                    val snapshot = HashSet(scheduler.running)
                    scheduler.pending.remove(node)
                    scheduler.running.add(node)
                    val handle = node.current?.handle
                    // When the current entry has no handle, or its owner is no longer active, its
                    // key is removed from byKey. An active owner keeps the key mapped.
                    if (handle == null || !handle.owner.isActive()) {
                        if (node.current?.key() != null) {
                            scheduler.byKey.remove(node.current?.key())
                        }
                    }
                    // The node is updated first, then every node from the snapshot. Because the
                    // snapshot was taken before the add, it holds this node only if the node was
                    // already running, in which case it is updated twice.
                    scheduler.update(node)
                    for (other in snapshot) {
                        scheduler.update(other)
                    }
                }
            }
            // Kinds 8 to 11 and 14 to 28 pass target and argument unchanged to one static helper,
            // in whatever order that helper takes them. For example, kind 26 passes the File
            // first, and in kinds 17 and 18 the helper's class differs from the target's type.
            8 -> com.vk.id.captcha.c.f_2.a(target as Function1<Any?, Any?>, argument as ArrayList<Any?>)
            9 -> VKCaptchaWebViewActivity.l(target as VKCaptchaWebViewActivity, argument as String)
            10 -> com.vk.id.captcha.web.e_2.b(target as JSONObject, argument as com.vk.id.captcha.web.e_2)
            11 -> com.vk.id.captcha.web.g_2.c(target as com.vk.id.captcha.web.g_2, argument as WebResourceError)
            12 -> {
                val controller = target as HostController
                val request = argument as HostRequest
                // The request is posted to the controller's executor as a RequestTask instead of
                // running on this thread.
                controller.executor.post(RequestTask(request, controller))
            }
            // The stored function is invoked with the MethodChannel result as its only argument.
            13 -> (target as (MethodChannel.Result) -> Unit).invoke(argument as MethodChannel.Result)
            14 -> J0_2.a(target as J0_2, argument as PluginErrorDetails)
            15 -> Kb.a(target as Kb, argument as V_2)
            16 -> jd.a(target as jd, argument as List<*>)
            17 -> mg.a(target as ng, argument as xg)
            18 -> ng.b(target as xg, argument as Throwable)
            19 -> AnrProfilingIntegration.b(target as AnrProfilingIntegration, argument as AnrProfileManager)
            20 -> SentryFrameMetricsCollector.e(target as SentryFrameMetricsCollector, argument as ILogger)
            21 -> NdkScopeObserver.f(target as NdkScopeObserver, argument as SpanContext)
            22 -> NdkScopeObserver.e(target as NdkScopeObserver, argument as Breadcrumb)
            23 -> NdkScopeObserver.b(target as NdkScopeObserver, argument as User)
            24 -> ReplayIntegration.g(target as ReplayIntegration, argument as CountDownLatch)
            25 -> BaseCaptureStrategy.a(target as BaseCaptureStrategy, argument as Date)
            26 -> BufferCaptureStrategy.d(target as File, argument as BufferCaptureStrategy)
            27 -> ReplayExecutorService.a(target as Runnable, argument as ReplayExecutorService)
            28 -> SentryFlutterReplayRecorder.f(target as SentryFlutterReplayRecorder, argument as ScreenshotRecorderConfig)
            else -> {
                // Every unmatched kind, including negative values, ends here and hands the list to
                // the collector's listener.
                val collector = target as ListCollector
                val items = argument as ArrayList<*>
                collector.listener.onItems(items)
            }
        }
    }
}
