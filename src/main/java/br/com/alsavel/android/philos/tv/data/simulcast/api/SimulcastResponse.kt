/*
 * Gson maps the JSON keys "atual" and "proximo" onto current and next, and each falls back to a
 * new DSimulcast when its key is missing.
 */
package br.com.alsavel.android.philos.tv.data.simulcast.api

import com.google.gson.annotations.SerializedName

data class SimulcastResponse(
    @SerializedName("atual")
    var current: DSimulcast = DSimulcast(),
    @SerializedName("proximo")
    var next: DSimulcast = DSimulcast()
)
