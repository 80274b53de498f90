/*
 * Holds the backend base URL as one immutable value.
 */
package by.alrevex.app.core

data class ApiConfig(val baseUrl: String)
