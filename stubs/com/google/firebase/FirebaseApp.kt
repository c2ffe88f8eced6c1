// Stand-in for Firebase's app registry: apps by name.
package com.google.firebase

class FirebaseApp(val name: String) {
    init {
        // Repeated names overwrite; Firebase's initializeApp throws.
        apps[name] = this
    }

    fun delete() {
        apps.remove(name)
    }

    companion object {
        private val apps = HashMap<String, FirebaseApp>()

        fun getInstance(name: String): FirebaseApp =
            apps[name] ?: throw IllegalStateException("FirebaseApp $name doesn't exist.")
    }
}
