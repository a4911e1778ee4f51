/*
 * Minimal string key-value store contract with read, write and delete by key.
 */
package com.selvoro.globoid.crossauth

interface GlbidStorage {
    fun get(key: String): String?
    fun set(key: String, value: String)
    fun remove(key: String)
}
