/*
 * Routes callbacks from several libraries through one class. Each instance pairs an integer kind
 * with a target object, and every interface method casts target to the type that method or kind
 * expects, then either forwards to a helper or handles the call itself. An instance is only usable
 * through the method matching the kind it was built for; any other method fails with
 * ClassCastException at its first cast of target. The inline Flutter message paths share one list
 * encoding: a one-element list means success, and a code/message/details triple means failure.
 * onMessage sends such lists and onNewInstanceMessage reads them, onMethodCall retunes sensor
 * sampling periods, and run feeds a Sentry scope to the routine chosen by kind.
 */
package app.dispatch2

import android.app.usage.UsageStatsManager
import android.util.Log
import android.view.View
import android.webkit.WebStorage

import bridge.ProxyRegistrar as PigeonRegistrar
import captcha.InsetsTarget
import channels.MessageHandler
import channels.ReplyCallback
import errors.ErrorReporter
import messaging.MessageReply
import sensors.SensorStreamHandler
import sensors.SensorsPlugin
import viewcompat.InsetsListener
import viewcompat.InsetsState
import viewfilter.ViewPredicate

import com.vk.id.captcha.web.VKCaptchaWebViewActivity

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.flutter.pigeon.Pigeon
import io.appmetrica.analytics.impl.C2_2
import io.appmetrica.analytics.impl.P5
import io.appmetrica.analytics.impl.l2_2
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.android.core.internal.gestures.SentryGestureListener
import io.sentry.android.replay.capture.CaptureStrategy
import io.sentry.android.replay.capture.SessionCaptureStrategy
import io.sentry.flutter.SentryFlutterReplayRecorder
import io.sentry.util.HintUtils
import io.sentry.util.TracingUtils

import kotlin.jvm.internal.Ref.ObjectRef

// Shared callback implementation; `kind` selects the behaviour where one
// interface method serves several callers.
class DispatchHandler(
    val kind: Int,
    val target: Any,
) : ReplyCallback,
    MessageHandler,
    ViewPredicate,
    InsetsListener,
    FunctionWithThrowable<Any?, Any?>,
    ActivationBarrierCallback,
    ScopeCallback,
    HintUtils.SentryHintFallback,
    Scope.IWithPropagationContext,
    MethodChannel.MethodCallHandler
{

    // Ignores kind: target must be an IScope, and it is passed to TracingUtils.b together with the
    // incoming propagation context.
    override fun accept(context: PropagationContext) {
        TracingUtils.b(target as IScope, context)
    }

    // Kind 25 treats target as an ILogger and passes it to HintUtils.a. Any other kind treats it
    // as a SentryNullableConsumer for HintUtils.b, so an instance built with the wrong kind fails
    // at this cast, not later inside the helper.
    override fun accept(hint: Any?, type: Class<*>) {
        when (kind) {
            25 -> HintUtils.a(target as ILogger, hint, type)
            else -> HintUtils.b(target as HintUtils.SentryNullableConsumer<*>, hint, type)
        }
    }

    // target is an array of classes. The view matches if it is an instance of any of them, and
    // because isInstance is used, subclasses and implementers count as matches too.
    override fun isInstanceOfAny(view: View): Boolean {
        val classes = target as Array<Class<*>>
        // Returns at the first matching class. An empty array never enters the loop, so it always
        // gives false.
        for (i in classes.indices) {
            if (classes[i].isInstance(view)) return true
        }
        return false
    }

    // obj must be a UsageStatsManager and target an l2_2. Both go unchanged to C2_2.c, and its
    // result is returned as is.
    override fun apply(obj: Any?): Any? {
        return C2_2.c(target as l2_2, obj as UsageStatsManager)
    }

    // Handles the Dart side's answer to a new-instance message. kind picks the wrapped type name
    // used both in the channel name and in error reports. Kinds 0 to 5, 7, 8 and 10 have their own
    // branch; every other kind, including 6, 9 and anything above 10, falls into the
    // X509Certificate branch.
    override fun onNewInstanceMessage(reply: Any?) {
        when (kind) {
            0 -> {
                val pigeonRegistrar: PigeonRegistrar = target as PigeonRegistrar
                val channelName: String =
                    "dev.flutter.pigeon.webview_flutter_android.View.pigeon_newInstance"
                val pigeonChannel: Any? =
                    pigeonRegistrar.channel
                // A list reply is read as [code, message, details]. A one-element list such as
                // [null], the success shape onMessage also sends, reports nothing.
                if (reply is List<*>) {
                    val errorList: List<*> = reply
                    // Only lists longer than one element are errors. For example, ["not-found",
                    // "gone", null] builds FlutterError("not-found", "gone", null) and reports it
                    // under "View" with the registrar's channel.
                    if (errorList.size > 1) {
                        ErrorReporter.handleFlutterError(
                            FlutterError(
                                errorList[0] as String,
                                errorList[1] as String,
                                errorList[2] as String?
                            ),
                            "View",
                            pigeonChannel
                        )
                    }
                } else {
                    // Any non-list reply, null included, is treated as the channel never
                    // answering. A channel-error naming the full channel is reported, with an
                    // empty details string.
                    ErrorReporter.handleError(
                        pigeonChannel,
                        "channel-error",
                        "Unable to establish connection on channel: '$channelName'.",
                        "",
                        "View"
                    )
                }
            }

            // Same decoding as kind 0; only the channel name and the reported type name differ.
            1 -> {
                val pigeonRegistrar: PigeonRegistrar = target as PigeonRegistrar
                val channelName: String =
                    "dev.flutter.pigeon.webview_flutter_android.WebResourceError.pigeon_newInstance"
                val pigeonChannel: Any? =
                    pigeonRegistrar.channel
                if (reply is List<*>) {
                    val errorList: List<*> = reply
                    if (errorList.size > 1) {
                        ErrorReporter.handleFlutterError(
                            FlutterError(
                                errorList[0] as String,
                                errorList[1] as String,
                                errorList[2] as String?
                            ),
                            "WebResourceError",
                            pigeonChannel
                        )
                    }
                } else {
                    ErrorReporter.handleError(
                        pigeonChannel,
                        "channel-error",
                        "Unable to establish connection on channel: '$channelName'.",
                        "",
                        "WebResourceError"
                    )
                }
            }

            2 -> {
                val pigeonRegistrar: PigeonRegistrar = target as PigeonRegistrar
                val channelName: String =
                    "dev.flutter.pigeon.webview_flutter_android.WebResourceRequest.pigeon_newInstance"
                val pigeonChannel: Any? =
                    pigeonRegistrar.channel
                if (reply is List<*>) {
                    val errorList: List<*> = reply
                    if (errorList.size > 1) {
                        ErrorReporter.handleFlutterError(
                            FlutterError(
                                errorList[0] as String,
                                errorList[1] as String,
                                errorList[2] as String?
                            ),
                            "WebResourceRequest",
                            pigeonChannel
                        )
                    }
                } else {
                    ErrorReporter.handleError(
                        pigeonChannel,
                        "channel-error",
                        "Unable to establish connection on channel: '$channelName'.",
                        "",
                        "WebResourceRequest"
                    )
                }
            }

            3 -> {
                val pigeonRegistrar: PigeonRegistrar = target as PigeonRegistrar
                val channelName: String =
                    "dev.flutter.pigeon.webview_flutter_android.WebResourceResponse.pigeon_newInstance"
                val pigeonChannel: Any? =
                    pigeonRegistrar.channel
                if (reply is List<*>) {
                    val errorList: List<*> = reply
                    if (errorList.size > 1) {
                        ErrorReporter.handleFlutterError(
                            FlutterError(
                                errorList[0] as String,
                                errorList[1] as String,
                                errorList[2] as String?
                            ),
                            "WebResourceResponse",
                            pigeonChannel
                        )
                    }
                } else {
                    ErrorReporter.handleError(
                        pigeonChannel,
                        "channel-error",
                        "Unable to establish connection on channel: '$channelName'.",
                        "",
                        "WebResourceResponse"
                    )
                }
            }

            4 -> {
                val pigeonRegistrar: PigeonRegistrar = target as PigeonRegistrar
                val channelName: String =
                    "dev.flutter.pigeon.webview_flutter_android.WebSettings.pigeon_newInstance"
                val pigeonChannel: Any? =
                    pigeonRegistrar.channel
                if (reply is List<*>) {
                    val errorList: List<*> = reply
                    if (errorList.size > 1) {
                        ErrorReporter.handleFlutterError(
                            FlutterError(
                                errorList[0] as String,
                                errorList[1] as String,
                                errorList[2] as String?
                            ),
                            "WebSettings",
                            pigeonChannel
                        )
                    }
                } else {
                    ErrorReporter.handleError(
                        pigeonChannel,
                        "channel-error",
                        "Unable to establish connection on channel: '$channelName'.",
                        "",
                        "WebSettings"
                    )
                }
            }

            5 -> {
                val pigeonRegistrar: PigeonRegistrar = target as PigeonRegistrar
                val channelName: String =
                    "dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance"
                val pigeonChannel: Any? =
                    pigeonRegistrar.channel
                if (reply is List<*>) {
                    val errorList: List<*> = reply
                    if (errorList.size > 1) {
                        ErrorReporter.handleFlutterError(
                            FlutterError(
                                errorList[0] as String,
                                errorList[1] as String,
                                errorList[2] as String?
                            ),
                            "WebStorage",
                            pigeonChannel
                        )
                    }
                } else {
                    ErrorReporter.handleError(
                        pigeonChannel,
                        "channel-error",
                        "Unable to establish connection on channel: '$channelName'.",
                        "",
                        "WebStorage"
                    )
                }
            }

            7 -> {
                val pigeonRegistrar: PigeonRegistrar = target as PigeonRegistrar
                val channelName: String =
                    "dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance"
                val pigeonChannel: Any? =
                    pigeonRegistrar.channel
                if (reply is List<*>) {
                    val errorList: List<*> = reply
                    if (errorList.size > 1) {
                        ErrorReporter.handleFlutterError(
                            FlutterError(
                                errorList[0] as String,
                                errorList[1] as String,
                                errorList[2] as String?
                            ),
                            "WebView",
                            pigeonChannel
                        )
                    }
                } else {
                    ErrorReporter.handleError(
                        pigeonChannel,
                        "channel-error",
                        "Unable to establish connection on channel: '$channelName'.",
                        "",
                        "WebView"
                    )
                }
            }

            8 -> {
                val pigeonRegistrar: PigeonRegistrar = target as PigeonRegistrar
                val channelName: String =
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance"
                val pigeonChannel: Any? =
                    pigeonRegistrar.channel
                if (reply is List<*>) {
                    val errorList: List<*> = reply
                    if (errorList.size > 1) {
                        ErrorReporter.handleFlutterError(
                            FlutterError(
                                errorList[0] as String,
                                errorList[1] as String,
                                errorList[2] as String?
                            ),
                            "WebViewClient",
                            pigeonChannel
                        )
                    }
                } else {
                    ErrorReporter.handleError(
                        pigeonChannel,
                        "channel-error",
                        "Unable to establish connection on channel: '$channelName'.",
                        "",
                        "WebViewClient"
                    )
                }
            }

            10 -> {
                val pigeonRegistrar: PigeonRegistrar = target as PigeonRegistrar
                val channelName: String =
                    "dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance"
                val pigeonChannel: Any? =
                    pigeonRegistrar.channel
                if (reply is List<*>) {
                    val errorList: List<*> = reply
                    if (errorList.size > 1) {
                        ErrorReporter.handleFlutterError(
                            FlutterError(
                                errorList[0] as String,
                                errorList[1] as String,
                                errorList[2] as String?
                            ),
                            "WebViewPoint",
                            pigeonChannel
                        )
                    }
                } else {
                    ErrorReporter.handleError(
                        pigeonChannel,
                        "channel-error",
                        "Unable to establish connection on channel: '$channelName'.",
                        "",
                        "WebViewPoint"
                    )
                }
            }

            else -> {
                // Reached by every kind without a branch of its own, so those kinds report under
                // X509Certificate.
                val pigeonRegistrar: PigeonRegistrar = target as PigeonRegistrar
                val channelName: String =
                    "dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance"
                val pigeonChannel: Any? =
                    pigeonRegistrar.channel
                if (reply is List<*>) {
                    val errorList: List<*> = reply
                    if (errorList.size > 1) {
                        ErrorReporter.handleFlutterError(
                            FlutterError(
                                errorList[0] as String,
                                errorList[1] as String,
                                errorList[2] as String?
                            ),
                            "X509Certificate",
                            pigeonChannel
                        )
                    }
                } else {
                    ErrorReporter.handleError(
                        pigeonChannel,
                        "channel-error",
                        "Unable to establish connection on channel: '$channelName'.",
                        "",
                        "X509Certificate"
                    )
                }
            }
        }

    }

    // Handles calls that Dart makes into the host. Kinds 6 and 9 are decoded inline; 15 and 16 go
    // to the AppMetrica config and library adapter helpers. Every other kind goes to the
    // InitialDeepLinkHolderPigeon helper, and each helper receives message and reply itself.
    override fun onMessage(message: Any?, reply: MessageReply) {
        when (kind) {
            6 -> {
                val webStorageApi = target as WebStorageApi
                // message is the argument list, and its first element is the identifier Dart chose
                // for the new instance; it must be a Long. This cast runs before the try, so a
                // malformed message propagates as an exception instead of being wrapped into a
                // reply.
                val identifierArg = (message as List<Any?>)[0] as Long

                val wrapped: List<*> = try {
                    val instanceManager = webStorageApi.registrar.instanceManager
                    // Maps the Dart identifier to the process-wide WebStorage instance, so later
                    // calls naming that identifier reach it.
                    instanceManager.addInstance(
                        identifierArg,
                        WebStorage.getInstance()
                    )
                    // Success is sent as a one-element list holding null, the shape
                    // onNewInstanceMessage treats as no error.
                    listOf(null)
                } catch (exception: Throwable) {
                    // A FlutterError keeps its own code, message and details. Any other throwable
                    // becomes [simple class name, toString(), cause plus stack trace]. For
                    // example, IllegalStateException("x") gives ["IllegalStateException",
                    // "java.lang.IllegalStateException: x", "Cause: null, Stacktrace: ..."].
                    if (exception is FlutterError) {
                        listOf(exception.code, exception.message, exception.details)
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " +
                                Log.getStackTraceString(exception)
                        )
                    }
                }
                // Once the identifier is read, exactly one reply is sent, whether registration
                // succeeded or failed.
                reply.send(wrapped)
            }

            9 -> {
                val webViewClientApi = target as WebViewClientApi
                val identifierArg = (message as List<*>)[0] as Long

                val wrapped: List<*> = try {
                    val instanceManager = webViewClientApi.registrar.instanceManager
                    // Each call creates a new client bound to this API, unlike kind 6, which
                    // reuses one shared instance. The instance manager then maps the identifier to
                    // that client.
                    val pigeon_instanceArg = WebViewClientImpl(webViewClientApi)
                    instanceManager.addInstance(identifierArg, pigeon_instanceArg)
                    listOf(null)
                } catch (exception: Throwable) {
                    if (exception is FlutterError) {
                        listOf(exception.code, exception.message, exception.details)
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " +
                                Log.getStackTraceString(exception)
                        )
                    }
                }
                reply.send(wrapped)
            }
            // The helper decodes message and sends its own reply. target must be the pigeon
            // interface matching the kind, or the cast throws before any reply is sent.
            15 -> Pigeon.AppMetricaConfigConverterPigeon.a(target as Pigeon.AppMetricaConfigConverterPigeon, message, reply)
            16 -> Pigeon.AppMetricaLibraryAdapterPigeon.a(target as Pigeon.AppMetricaLibraryAdapterPigeon, message, reply)
            else -> Pigeon.InitialDeepLinkHolderPigeon.a(target as Pigeon.InitialDeepLinkHolderPigeon, message, reply)
        }
    }

    // target must be an InsetsTarget. The view and insets are forwarded to
    // VKCaptchaWebViewActivity.i, and whatever it returns is handed back as the insets to apply.
    override fun onApplyWindowInsets(view: View?, params: InsetsState): InsetsState {
        return VKCaptchaWebViewActivity.i(target as InsetsTarget, view, params)
    }

    // Changes the sampling period of one sensor stream. The method name picks the stream handler
    // from the plugin held in target, and five names are recognised.
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val plugin = target as SensorsPlugin
        val handler: SensorStreamHandler? = when (call.method) {
            "setAccelerationSamplingPeriod" -> plugin.accelerometerStreamHandler
            "setUserAccelerometerSamplingPeriod" -> plugin.userAccelStreamHandler
            "setGyroscopeSamplingPeriod" -> plugin.gyroscopeStreamHandler
            "setMagnetometerSamplingPeriod" -> plugin.magnetometerStreamHandler
            "setBarometerSamplingPeriod" -> plugin.barometerStreamHandler
            else -> null
        }
        handler?.apply {
            // arguments must be an Int. The value is stored on the handler before any
            // re-registration so that registerListener below reads the new period.
            samplingPeriod = call.arguments as Int
            val listener = this.sensorEventListener
            // A null listener means the stream is not registered, so only the stored period
            // changes here.
            if (listener != null) {
                sensorManager.unregisterListener(listener)
                // The listener is unregistered and then registered again with the same sensor and
                // the new period, so the running stream switches rate without Dart resubscribing.
                sensorManager.registerListener(this.sensorEventListener, sensor, samplingPeriod)
            }
        }
        // An unknown method name answers notImplemented. A known name answers success with null,
        // even when no listener was active.
        if (handler != null) {
            result.success(null)
        } else {
            result.notImplemented()
        }
    }

    override fun onWaitFinished() {
        // target must be a P5 and is passed unchanged to P5.a; kind is not consulted.
        P5.a(target as P5)
    }



    // scope is the Sentry scope; target is the object held by this instance. Kinds 20 to 24 pick
    // a Sentry or replay routine. Every other kind applies the held PropagationContext to the
    // scope.
    override fun run(scope: IScope?) {
        // The scope may be null and is passed through unchanged to whichever routine kind selects.
        when (kind) {
            20 -> SentryGestureListener.e(target as SentryGestureListener, scope)
            21 -> SentryGestureListener.d(target as Array<ITransaction>, scope)
            22 -> CaptureStrategy.Companion.a(target as ObjectRef<*>, scope)
            23 -> SessionCaptureStrategy.e(target as SessionCaptureStrategy, scope)
            24 -> SentryFlutterReplayRecorder.a(target as kotlin.jvm.internal.p_2, scope)
            else -> TracingUtils.c(scope, target as PropagationContext)
        }
    }
}
