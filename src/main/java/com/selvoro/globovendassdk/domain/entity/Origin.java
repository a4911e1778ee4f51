/*
 * Client kinds a request can come from: mobile or TV.
 */
package com.selvoro.globovendassdk.domain.entity;

public enum Origin {
  MOBILE, TV
}
