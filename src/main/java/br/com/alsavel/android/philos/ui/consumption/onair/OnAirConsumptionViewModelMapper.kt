/*
 * Builds a MetadataViewModel for the on-air screen. It combines fetched metadata for the current
 * program, the timing and expiration of the current simulcast, and the upcoming program's card and
 * titles from the next simulcast.
 */
package br.com.alsavel.android.philos.ui.consumption.onair

import br.com.alsavel.android.philos.domain.metadados.Metadados
import br.com.alsavel.android.philos.domain.simulcast.Simulcast
import br.com.alsavel.android.philos.ui.consumption.MetadataViewModel
import br.com.alsavel.android.philos.utils.Capitalizer

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object OnAirConsumptionViewModelMapper {
    fun from(mMetadados: Metadados, currentSimulcast: Simulcast, nextSimulcast: Simulcast): MetadataViewModel {

        val metadataViewModel = MetadataViewModel()

        metadataViewModel.description = mMetadados.description
        metadataViewModel.classInd = mMetadados.classInd
        // A positive simulcast ID wins; a zero or negative ID falls back to the metadata's ID.
        metadataViewModel.idGloboVideos = if (currentSimulcast.liveIdGloboVideos > 0) currentSimulcast.liveIdGloboVideos else mMetadados.idGloboVideos
        metadataViewModel.country = mMetadados.country
        metadataViewModel.thumbUrl = mMetadados.thumbUrl
        metadataViewModel.title = mMetadados.title
        metadataViewModel.year = mMetadados.year
        metadataViewModel.durationInMin = mMetadados.durationInMin
        metadataViewModel.program = mMetadados.program
        // Each entry is passed through Capitalizer.capitalizeWords and the results are joined with
        // ", ", so an empty list gives an empty string.
        metadataViewModel.contentDescription = currentSimulcast.contentDescription.joinToString(", ") { Capitalizer.capitalizeWords(it) }

        val horarioInicio = currentSimulcast.inicio
        val horarioFim = currentSimulcast.fim

        // inicio and fim are treated as epoch seconds. For example, 3600 becomes 3,600,000 ms,
        // which is 01:00 UTC and is formatted as 22:00 in São Paulo.
        val dateInicio = Date(1000L * horarioInicio)
        val dateFim = Date(1000L * horarioFim)
        val sdf = SimpleDateFormat("HH:mm")
        sdf.timeZone = TimeZone.getTimeZone("America/Sao_Paulo")

        metadataViewModel.exhibitionHour = sdf.format(dateInicio) + " - " + sdf.format(dateFim)
        metadataViewModel.firstAvailable = ""

        // An empty expiration leaves availableUntil at the view model's default, and an
        // unparseable one sets it to empty.
        if (!currentSimulcast.expiration.isEmpty()) {
            try {
                val fromUser = SimpleDateFormat("dd/MM/yyyy")
                val date = fromUser.parse(currentSimulcast.expiration)
                // The same formatter is reused: the value is parsed as dd/MM/yyyy and then
                // rewritten as yyyyMMdd, so day 5 of month 3 gives a string ending in 0305.
                fromUser.applyPattern("yyyyMMdd")
                metadataViewModel.availableUntil = fromUser.format(date)
            } catch (exception: ParseException) {
                metadataViewModel.availableUntil = ""
            }
        }
        metadataViewModel.cardImage = nextSimulcast.cardImage
        metadataViewModel.titleNext = nextSimulcast.title
        metadataViewModel.sinopse = nextSimulcast.sinopse
        metadataViewModel.exibithionHourNext = nextSimulcast.horario
        metadataViewModel.tituloSerieNext = nextSimulcast.tituloSerie

        metadataViewModel.tituloSerie = currentSimulcast.tituloSerie
        metadataViewModel.titleEpisode = nextSimulcast.titleEpisode
        return metadataViewModel
    }
}
