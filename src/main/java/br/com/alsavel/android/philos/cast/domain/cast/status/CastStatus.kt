/*
 * The four statuses that CastStatusChecker maps to listener calls.
 */
package br.com.alsavel.android.philos.cast.domain.cast.status

enum class CastStatus {
    NO_DEVICES_AVAILABLE, NOT_CONNECTED, CONNECTING, CONNECTED
}
