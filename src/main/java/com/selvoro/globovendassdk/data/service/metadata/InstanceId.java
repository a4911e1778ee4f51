/*
 * Keeps a random UUID in a Cache whose expiration policy is NEVER. The constructor generates and
 * stores one only when the cache returns none, and toString reads the cached value on every call
 * instead of holding it in a field.
 */
package com.selvoro.globovendassdk.data.service.metadata;

import android.content.Context;

import com.selvoro.globovendassdk.domain.Cache;
import com.selvoro.globovendassdk.domain.ExpirationCachePolicy;

import java.util.UUID;

import lombok.NonNull;

public class InstanceId {

    static final String CACHE_KEY = "INSTANCE_ID";
    static final Class<String> CACHE_TYPE = String.class;
    private final Cache lifetimeCache;

    /**
     * A null context fails at once with NullPointerException, before any cache is built.
     */
    public InstanceId(@NonNull Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        this.lifetimeCache = new Cache(context,
                new ExpirationCachePolicy(ExpirationCachePolicy.ExpirationTime.NEVER));

        // Checking first keeps an already stored ID from being overwritten whenever another
        // InstanceId is constructed.
        if (doesNotHaveInstanceIdYet()) {
            createRandomInstanceId();
        }
    }

    @Override
    public String toString() {
        return getCachedInstanceId();
    }

    private void createRandomInstanceId() {
        lifetimeCache.store(CACHE_KEY, UUID.randomUUID().toString());
    }

    private boolean doesNotHaveInstanceIdYet() {
        return getCachedInstanceId() == null;
    }

    private String getCachedInstanceId() {
        return lifetimeCache.retrieve(CACHE_KEY, CACHE_TYPE);
    }
}
