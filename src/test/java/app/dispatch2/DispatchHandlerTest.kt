/*
 * Exercises DispatchHandler, built from a kind number and a target, through whichever callback
 * method fits that target. A kind's meaning depends on the method called: kind 6 names
 * X509Certificate to onNewInstanceMessage but registers a WebStorage through onMessage. The shared
 * registrar drops every send and uses an identity codec, so whatever the tests see is the
 * handler's own answer. Failures surface as ErrorReporter log lines read through ShadowLog or as a
 * three-element error list sent to the reply.
 */
package app.dispatch2

import android.app.usage.UsageStatsManager
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.TextView
import android.view.ViewGroup
import bridge.ProxyRegistrar
import channels.MessageCodec
import com.vk.id.captcha.web.VKCaptchaWebViewActivity
import io.appmetrica.analytics.flutter.pigeon.Pigeon
import io.appmetrica.analytics.impl.P5
import io.appmetrica.analytics.impl.l2_2
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.sentry.ITransaction
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.android.core.internal.gestures.SentryGestureListener
import io.sentry.android.replay.capture.SessionCaptureStrategy
import io.sentry.util.HintUtils
import kotlin.jvm.internal.Ref.ObjectRef
import kotlin.jvm.internal.p_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSensor
import webview.InstanceRegistry

@RunWith(RobolectricTestRunner::class)
class DispatchHandlerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val registry = InstanceRegistry()
    private val codec = object : MessageCodec {
        override fun encode(message: Any?) = message
        override fun decode(reply: Any?) = reply
    }
    /**
     * Drops every send; "channel" is the value that appears after "failed on" in logged errors.
     */
    private val registrar = ProxyRegistrar({ _, _, _ -> }, registry, codec, "channel")

    /**
     * Returns what the handler passed to reply, or null if it never replied; a null reply looks
     * the same.
     */
    private fun send(kind: Int, target: Any, message: Any?): Any? {
        var answer: Any? = null
        DispatchHandler(kind, target).onMessage(message) { answer = it }
        return answer
    }

    @Test
    fun reportsNewInstanceErrorsForEachType() {
        // Kind → type name expected in the log text.
        val types = mapOf(
            0 to "View", 1 to "WebResourceError", 2 to "WebResourceRequest", 3 to "WebResourceResponse",
            4 to "WebSettings", 5 to "WebStorage", 7 to "WebView", 8 to "WebViewClient", 10 to "WebViewPoint",
            6 to "X509Certificate"
        )
        for ((kind, type) in types) {
            ShadowLog.clear()
            val handler = DispatchHandler(kind, registrar)
            // A one-element reply is not an error: nothing may be logged.
            handler.onNewInstanceMessage(listOf("only code"))
            assertTrue(ShadowLog.getLogsForTag("ErrorReporter").isEmpty())
            // Three elements read as code, message and details; null details print as "null".
            handler.onNewInstanceMessage(listOf("code", "failed", null))
            // A null reply means no answer: logged as channel-error naming the type's
            // pigeon_newInstance channel, with empty details, hence the trailing ", ".
            handler.onNewInstanceMessage(null)
            assertEquals(
                listOf(
                    "$type.pigeon_newInstance failed on channel: code, failed, null",
                    "$type.pigeon_newInstance failed on channel: channel-error, Unable to establish connection " +
                        "on channel: 'dev.flutter.pigeon.webview_flutter_android.$type.pigeon_newInstance'., "
                ),
                ShadowLog.getLogsForTag("ErrorReporter").map { it.msg }
            )
        }
    }

    @Test
    fun registersWebStorageAndReportsTakenIdentifier() {
        val api = WebStorageApi(registrar)
        // Kind 6 with WebStorageApi: message [1L] carries the identifier; success is answered as
        // [null].
        assertEquals(listOf(null), send(6, api, listOf(1L)))
        // Reusing 1 makes addInstance's check throw, and the handler answers with an error list
        // rather than throwing.
        val error = send(6, api, listOf(1L)) as List<*>
        // Element 0 is the exception's simple name, 1 its toString, 2 cause and stack trace text.
        assertEquals("IllegalStateException", error[0])
        assertEquals("java.lang.IllegalStateException: Identifier 1 is already in use.", error[1])
        assertTrue((error[2] as String).startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException"))
    }

    @Test
    fun registersNewWebViewClientForEachIdentifier() {
        val api = WebViewClientApi(registrar)
        assertEquals(listOf(null), send(9, api, listOf(1L)))
        assertEquals(listOf(null), send(9, api, listOf(2L)))
        assertEquals("IllegalStateException", (send(9, api, listOf(2L)) as List<*>)[0])
    }

    @Test
    fun setsSamplingPeriodAndReregistersListener() {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // mapOf keeps insertion order, so keys line up index by index with handlers below.
        val methods = mapOf(
            "setAccelerationSamplingPeriod" to Sensor.TYPE_ACCELEROMETER,
            "setUserAccelerometerSamplingPeriod" to Sensor.TYPE_LINEAR_ACCELERATION,
            "setGyroscopeSamplingPeriod" to Sensor.TYPE_GYROSCOPE,
            "setMagnetometerSamplingPeriod" to Sensor.TYPE_MAGNETIC_FIELD,
            "setBarometerSamplingPeriod" to Sensor.TYPE_PRESSURE
        )
        // Robolectric's SensorManager has no sensors until added; this must come before
        // SensorsPlugin, which looks sensors up at construction, or every sensor would be null.
        methods.values.forEach { shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(it)) }
        val plugin = sensors.SensorsPlugin(sensorManager)
        val handlers = listOf(
            plugin.accelerometerStreamHandler, plugin.userAccelStreamHandler, plugin.gyroscopeStreamHandler,
            plugin.magnetometerStreamHandler, plugin.barometerStreamHandler
        )
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent?) {}
            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
        methods.keys.forEachIndexed { i, method ->
            val handler = handlers[i]
            assertEquals(methods[method], handler.sensor!!.type)
            handler.sensorEventListener = listener
            // Registers the listener at the old period, as a running stream would, so the call has
            // something to re-register.
            sensorManager.registerListener(listener, handler.sensor, handler.samplingPeriod)
            val result = RecordingResult()
            // Kind 0 with the plugin: the argument is the new period, e.g. i = 2 calls
            // setGyroscopeSamplingPeriod with 1002.
            DispatchHandler(0, plugin).onMethodCall(MethodCall(method, 1000 + i), result)
            assertEquals(null, result.value)
            assertEquals(1000 + i, handler.samplingPeriod)
            // The listener must still be registered for that sensor after the change.
            assertTrue(shadowOf(sensorManager).hasListener(listener, handler.sensor))
        }
        val unknown = RecordingResult()
        // An unknown method name gets notImplemented and touches no handler.
        DispatchHandler(0, plugin).onMethodCall(MethodCall("setUnknownSamplingPeriod", 5), unknown)
        assertTrue(unknown.notImplementedCalled)
        // Each handler kept only its own period, 1000 to 1004 in map order.
        assertEquals(listOf(1000, 1001, 1002, 1003, 1004), handlers.map { it.samplingPeriod })
    }

    @Test
    fun matchesViewAgainstClasses() {
        val view = FrameLayout(context)
        // FrameLayout is a ViewGroup, so one matching class in the array suffices.
        assertTrue(DispatchHandler(0, arrayOf<Class<*>>(TextView::class.java, ViewGroup::class.java)).isInstanceOfAny(view))
        assertFalse(DispatchHandler(0, arrayOf<Class<*>>(TextView::class.java)).isInstanceOfAny(view))
        assertFalse(DispatchHandler(0, arrayOf<Class<*>>()).isInstanceOfAny(view))
    }

    @Test
    fun forwardsToStandIns() {
        val propagation = PropagationContext()
        val scope = Scope()
        // Kind 0 with a Scope target: accept stores the propagation context on it.
        DispatchHandler(0, scope).accept(propagation)
        assertSame(propagation, scope.propagationContext)

        val logged = ArrayList<String>()
        // Kind 25 with an ILogger target: accept logs "<hint> is not of type <class name>".
        DispatchHandler(25, io.sentry.ILogger { logged.add(it) }).accept("hint", String::class.java)
        assertEquals(listOf("hint is not of type java.lang.String"), logged)
        var consumed: Any? = null
        // Kind 0 with a nullable consumer: accept passes the hint on unchanged.
        DispatchHandler(0, HintUtils.SentryNullableConsumer<Any?> { consumed = it }).accept("hint", String::class.java)
        assertEquals("hint", consumed)

        val usage = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        shadowOf(usage).setCurrentAppStandbyBucket(UsageStatsManager.STANDBY_BUCKET_RARE)
        // Kind 0 with l2_2: apply answers the manager's standby bucket, the value the shadow was
        // set to.
        assertEquals(UsageStatsManager.STANDBY_BUCKET_RARE, DispatchHandler(0, l2_2()).apply(usage))

        val activity = VKCaptchaWebViewActivity()
        val insets = WindowInsets.Builder().build()
        // The same insets object comes back and is also kept on the activity.
        assertSame(insets, DispatchHandler(0, activity).onApplyWindowInsets(View(context), insets))
        assertSame(insets, activity.insets)

        val barrier = P5()
        // onWaitFinished counts one finish on the barrier.
        DispatchHandler(0, barrier).onWaitFinished()
        assertEquals(1, barrier.finished)

        val listener = SentryGestureListener()
        // Kinds 20 to 24 all take run(scope) and hand the scope, or for 21 its transaction, to
        // their target.
        DispatchHandler(20, listener).run(scope)
        assertSame(scope, listener.scope)
        val transaction = object : ITransaction {}
        scope.transaction = transaction
        val transactions = arrayOfNulls<ITransaction>(1)
        DispatchHandler(21, transactions).run(scope)
        assertSame(transaction, transactions[0])
        val ref = ObjectRef<Any?>()
        DispatchHandler(22, ref).run(scope)
        assertSame(scope, ref.element)
        val strategy = SessionCaptureStrategy()
        DispatchHandler(23, strategy).run(scope)
        assertSame(scope, strategy.scope)
        val box = p_2()
        DispatchHandler(24, box).run(scope)
        assertSame(scope, box.element)
        val other = Scope()
        // Kind 0 with a PropagationContext target: run sets it on the scope, the reverse direction
        // of accept above.
        DispatchHandler(0, propagation).run(other)
        assertSame(propagation, other.propagationContext)

        // Kinds 15, 16 and 0 route the message to the matching Pigeon API and reply with its
        // result, e.g. 1 gives "config 1".
        assertEquals("config 1", send(15, Pigeon.AppMetricaConfigConverterPigeon { "config $it" }, 1))
        assertEquals("library 2", send(16, Pigeon.AppMetricaLibraryAdapterPigeon { "library $it" }, 2))
        assertEquals("link 3", send(0, Pigeon.InitialDeepLinkHolderPigeon { "link $it" }, 3))
    }
}

// A method call's result that keeps what it was told.
internal class RecordingResult : MethodChannel.Result {
    /**
     * Starts as "unset" so success(null) can be told apart from no call at all.
     */
    var value: Any? = "unset"
    var notImplementedCalled = false

    override fun success(result: Any?) {
        value = result
    }

    override fun notImplemented() {
        notImplementedCalled = true
    }
}
