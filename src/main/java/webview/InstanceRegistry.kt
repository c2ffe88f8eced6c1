/*
 * Identifiers may not repeat, but one object may sit under two identifiers, since only keys are
 * checked.
 */
package webview

// The host objects that Dart knows, each under the identifier Dart chose for it.
class InstanceRegistry {
    private val instances = HashMap<Long, Any>()

    // Throws IllegalStateException when the identifier is already taken.
    fun addInstance(identifier: Long, instance: Any) {
        check(identifier !in instances) { "Identifier $identifier is already in use." }
        instances[identifier] = instance
    }

    /**
     * Scans every value, so cost grows with the registry's size.
     */
    fun contains(instance: Any): Boolean = instances.containsValue(instance)
}
