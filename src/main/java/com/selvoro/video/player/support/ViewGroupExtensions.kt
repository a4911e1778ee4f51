/*
 * Enables or disables a view group and every view beneath it, recursing through nested groups.
 */
package com.selvoro.video.player.support

import android.view.ViewGroup

fun ViewGroup.enableEntireTree() = setEntireTreeEnabled(true)

fun ViewGroup.disableEntireTree() = setEntireTreeEnabled(false)

private fun ViewGroup.setEntireTreeEnabled(enabled: Boolean) {
    isEnabled = enabled
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        // Nested groups recurse; leaf views are set directly.
        if (child is ViewGroup) child.setEntireTreeEnabled(enabled) else child.isEnabled = enabled
    }
}
