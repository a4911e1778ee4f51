/*
 * The option key for the environment setting, used through its value string.
 */
package com.selvoro.video.player.util

enum class EnvironmentOption(val value: String) {
    ENVIRONMENT("environment");
}
