// Stand-in of Firebase Cloud Messaging under Robolectric: a shadow of FirebaseMessaging whose getInstance() needs
// no FirebaseApp and whose getToken() answers with StandInFirebase.token, so that the app's own code runs on it.
// Registered in robolectric.properties (with com.google.firebase.messaging among the instrumented packages). It
// sits in FirebaseMessaging's package to name the package-private types of the constructor that it skips.
package com.google.firebase.messaging

import com.google.android.datatransport.TransportFactory
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.events.Subscriber
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import com.google.firebase.inject.Provider
import java.io.IOException
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.internal.DoNotInstrument
import stubs.firebase.StandInFirebase

@DoNotInstrument
@Implements(value = FirebaseMessaging::class, isInAndroidSdk = false)
class ShadowFirebaseMessaging {
    /** The real constructor wires Firebase's components; the stand-in needs none of them. */
    @Suppress("EXPOSED_PARAMETER_TYPE")
    @Implementation
    protected fun __constructor__(
        app: FirebaseApp?,
        iid: FirebaseInstanceIdInternal?,
        transportFactory: Provider<TransportFactory>?,
        subscriber: Subscriber?,
        metadata: Metadata?,
        rpc: GmsRpc?,
        taskExecutor: Executor?,
        initExecutor: Executor?,
        fileExecutor: Executor?,
    ) = Unit

    @Implementation
    protected fun getToken(): Task<String> =
        StandInFirebase.token?.let { Tasks.forResult(it) } ?: Tasks.forException(IOException("SERVICE_NOT_AVAILABLE"))

    companion object {
        private val messaging: FirebaseMessaging by lazy {
            FirebaseMessaging(null, null, null, null, null, null, null, null, null)
        }

        @JvmStatic
        @Implementation
        fun getInstance(): FirebaseMessaging = messaging
    }
}
