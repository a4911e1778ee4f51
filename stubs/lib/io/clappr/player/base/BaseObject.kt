/* Stand-in for the Clappr player's event base (io.clappr.player.base): objects that trigger named events and listen to each other. */
package io.clappr.player.base

import android.content.Context
import android.os.Bundle

fun interface Callback {
    operator fun invoke(bundle: Bundle?)

    companion object {
        fun wrap(handler: (Bundle?) -> Unit) = Callback { handler(it) }
    }
}

interface NamedType {
    val name: String?
}

open class BaseObject {
    companion object {
        var context: Context? = null
        private var lastId = 0
    }

    private val handlers = LinkedHashMap<String, Pair<String, Callback>>()
    private val listening = LinkedHashMap<String, BaseObject>()

    fun on(eventName: String, handler: Callback): String {
        val id = "${++lastId}"
        handlers[id] = eventName to handler
        return id
    }

    fun off(id: String) {
        handlers.remove(id)
    }

    fun offAll() = handlers.clear()

    /**
     * Calls matching handlers directly, in the order added, skipping any removed meanwhile; the
     * library routes events through LocalBroadcastManager.
     */
    open fun trigger(eventName: String, userInfo: Bundle? = null) {
        handlers.entries.filter { it.value.first == eventName }.map { it.key }.forEach { id ->
            handlers[id]?.second?.invoke(userInfo)
        }
    }

    fun listenTo(target: BaseObject, eventName: String, handler: Callback): String {
        val id = target.on(eventName, handler)
        listening[id] = target
        return id
    }

    fun stopListening(id: String? = null) {
        if (id != null) {
            listening.remove(id)?.off(id)
        } else {
            listening.forEach { (key, target) -> target.off(key) }
            listening.clear()
        }
    }
}
