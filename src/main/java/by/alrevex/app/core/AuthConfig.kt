/*
 * Wraps the Google web client ID string in an immutable value.
 */
package by.alrevex.app.core

data class AuthConfig(val googleWebClientId: String)
