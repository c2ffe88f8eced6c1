package host

import android.os.Handler

// Runs host requests on its executor's thread.
class HostController(val executor: Handler)
