/*
 * Lists the environments the SDK can target; ExpirationPolicyFactory gives QA01 a one-second cache
 * window.
 */
package com.selvoro.globovendassdk.domain.entity;

public enum Environment {
  PROD, QA, QA01, DEV, LOCAL, MOCK_NETWORK, MOCK_GLOBO_ID
}
