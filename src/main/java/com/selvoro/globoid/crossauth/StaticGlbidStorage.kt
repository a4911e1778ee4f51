/*
 * Keeps values in a plain HashMap owned by this instance, so nothing outlives it.
 */
package com.selvoro.globoid.crossauth

class StaticGlbidStorage : GlbidStorage {
    val hashMap: HashMap<String, String> = hashMapOf()

    override fun get(key: String): String? {
        return this.hashMap[key]
    }

    override fun set(key: String, value: String) {
        // Overwrites any earlier value under the same key.
        this.hashMap.put(key, value)
    }

    override fun remove(key: String) {
        this.hashMap.remove(key)
    }
}
