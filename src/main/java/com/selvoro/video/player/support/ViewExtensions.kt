/*
 * Adds View helpers to detach a view from its parent and to play an animation resource with the
 * view disabled until the animation ends.
 */
package com.selvoro.video.player.support

import android.support.annotation.AnimRes
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

/**
 * Does nothing when there is no parent or the parent is not a ViewGroup.
 */
fun View.detachFromParent() {
    val viewParent = parent
    if (viewParent is ViewGroup)
        viewParent.removeView(this)
}

fun View.runAnimation(@AnimRes animRes: Int, onAnimationEnd: () -> Unit = {}) {
    val animation = AnimationUtils.loadAnimation(context, animRes)
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}

        // Re-enables the view before the callback, so the callback sees it enabled. A ViewGroup
        // uses `enableEntireTree` instead of its own flag.
        override fun onAnimationEnd(animation: Animation?) {
            if (this@runAnimation is ViewGroup)
                enableEntireTree()
            else
                isEnabled = true
            onAnimationEnd.invoke()
        }

        override fun onAnimationStart(animation: Animation?) {
            if (this@runAnimation is ViewGroup)
                disableEntireTree()
            else
                isEnabled = false
        }
    })
    startAnimation(animation)
}
