/*
 * In-memory string map with expiry per entry, locked so several threads can use it.
 */
package com.selvoro.globoid.crossauth

/**
 * Values kept in memory; each expires lifetimeMs after it was set.
 */
class Cache(private val lifetimeMs: Long) {
    private val entries = HashMap<String, Pair<Long, String>>()

    @Synchronized
    fun get(key: String): String? {
        val entry = entries[key] ?: return null
        // Expired entries are removed on read. With lifetimeMs 1000 and a value set at t=0, a read
        // at 999 returns the value, and a read at 1000 removes it and returns null.
        if (System.currentTimeMillis() - entry.first < lifetimeMs) return entry.second
        entries.remove(key)
        return null
    }

    @Synchronized
    fun set(key: String, value: String) {
        entries[key] = Pair(System.currentTimeMillis(), value)
    }

    @Synchronized
    fun delete(key: String) {
        entries.remove(key)
    }
}
