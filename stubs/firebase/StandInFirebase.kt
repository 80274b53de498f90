// Stand-in of Firebase Cloud Messaging under Robolectric, a Google service that can't be had on this machine: the
// registration token that FirebaseMessaging hands the app (see ShadowFirebaseMessaging beside this file). The
// platform's delivery of a new token is the test calling CaloriesMessagingService.onNewToken with it.
package stubs.firebase

object StandInFirebase {
    /** The device's current FCM registration token; null answers a token request with a failure. */
    @Volatile var token: String? = "stand-in-fcm-token"
}
