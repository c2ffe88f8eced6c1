// Stand-ins for Sentry's scope types.
package io.sentry

class Breadcrumb

class SpanContext

class PropagationContext

interface ITransaction

fun interface ILogger {
    /**
     * Takes no level or arguments, unlike Sentry's ILogger.log.
     */
    fun log(message: String)
}

interface IScope {
    var propagationContext: PropagationContext?
    var transaction: ITransaction?
}

class Scope : IScope {
    override var propagationContext: PropagationContext? = null
    override var transaction: ITransaction? = null

    fun interface IWithPropagationContext {
        fun accept(context: PropagationContext)
    }
}

fun interface ScopeCallback {
    fun run(scope: IScope?)
}
