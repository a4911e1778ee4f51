package com.selvoro.video.player.ui

import android.view.View
import android.widget.TextView

object TextViewUtils {
    /**
     * Shows the view only when it has text.
     */
    fun update(textView: TextView) {
        textView.visibility = if (textView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
