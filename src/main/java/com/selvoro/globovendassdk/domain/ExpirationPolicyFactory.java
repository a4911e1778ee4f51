/*
 * Maps an environment to an expiration policy: QA01 gets a one-second window, and every other
 * environment gets 24 hours. NEVER is never chosen here.
 */
package com.selvoro.globovendassdk.domain;

import com.selvoro.globovendassdk.domain.entity.Environment;

public class ExpirationPolicyFactory {

  public ExpirationCachePolicy create(Environment environment) {
    ExpirationCachePolicy.ExpirationTime expirationTime;

    if (environment == Environment.QA01) {
      expirationTime = ExpirationCachePolicy.ExpirationTime._1_SECOND;
    } else {
      expirationTime = ExpirationCachePolicy.ExpirationTime._24_HOURS;
    }

    return new ExpirationCachePolicy(expirationTime);
  }

}
