/*
 * Pairs request and controller as a Runnable, ready to post to a Handler.
 */
package host

// Runs a request with its controller.
class RequestTask(private val request: HostRequest, private val controller: HostController) : Runnable {
    override fun run() = request.run(controller)
}
