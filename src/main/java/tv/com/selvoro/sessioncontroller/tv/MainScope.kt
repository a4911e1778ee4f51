package tv.com.selvoro.sessioncontroller.tv

import kotlinx.coroutines.MainScope

/** The scope the TV callbacks are delivered in: the main thread. */
internal val mainScope = MainScope()
