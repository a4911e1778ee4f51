/*
 * Upper-cases the first letter of each word, splitting and rejoining on single spaces so runs of
 * spaces stay intact.
 */
package br.com.alsavel.android.philos.utils

class Capitalizer {
    companion object {
        private const val DELIMITER = " "
        fun capitalizeWords(string: String): String {
            return string.split(DELIMITER).map { it.capitalize() }.joinToString(DELIMITER)
        }
    }
}
