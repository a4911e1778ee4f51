/*
 * Decides whether a cached Box is stale; Cache consults it on each retrieve.
 */
package com.selvoro.globovendassdk.domain;

public interface CachePolicy {
  boolean isExpired(Box box);
}
