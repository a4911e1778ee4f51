/*
 * Storage contract for the device UUID that the authentication interactors read, check and
 * replace.
 */
package br.com.alsavel.android.philos.domain.authentication.device

interface DeviceCodeDB {
    fun insertNewUUID(deviceCode: String)
    fun getUUID(): String
    fun deleteOldUUID()
    fun hasUUID(): Boolean
}
