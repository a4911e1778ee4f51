/*
 * The same two origins, mobile and TV, as a separate input enum.
 */
package com.selvoro.globovendassdk.domain.entity;

public enum OriginIdInput {
  MOBILE, TV
}
