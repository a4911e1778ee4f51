/*
 * Two choices for an unavailable appendix: hide it, or show default text.
 */
package com.selvoro.globovendassdk;

public enum AppendixVisiblityWhenUnavailable {
    HIDE, SHOW_DEFAULT_TEXT
}
