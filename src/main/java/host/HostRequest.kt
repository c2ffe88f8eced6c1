/*
 * RequestTask calls run with the controller it was built with.
 */
package host

// The caller's: a request run with its controller.
fun interface HostRequest {
    fun run(controller: HostController)
}
