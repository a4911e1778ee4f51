/*
 * Expires cache entries by comparing the age of their stored date against a fixed window of one
 * second, 24 hours or never.
 */
package com.selvoro.globovendassdk.domain;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@EqualsAndHashCode
public class ExpirationCachePolicy implements CachePolicy {

  public enum ExpirationTime {
    _24_HOURS, _1_SECOND, NEVER
  }

  @Getter
  private final ExpirationTime expirationTime;

  public ExpirationCachePolicy(ExpirationTime expirationTime) {
    this.expirationTime = expirationTime;
  }

  @Override
  public boolean isExpired(Box box) {
    // Uses the current clock; the protected overload takes an explicit date instead.
    return isExpired(box, new Date());
  }

  protected boolean isExpired(Box box, Date currentDate) {
    long currentTimeInMillis = currentDate.getTime();
    long storedTimeInMillis = box.getStoredDate().getTime();

    // An entry dated in the future counts as expired, whatever the window.
    if (storedTimeInMillis > currentTimeInMillis) {
      return true;
    }

    long differenceInSeconds = dateDifferenceInSeconds(currentTimeInMillis, storedTimeInMillis);

    boolean isExpired = true;

    switch (expirationTime) {
      case _24_HOURS:
        // Example: an entry stored 86,399 s ago stays valid, while one stored 86,400 s ago
        // (60*60*24) is expired.
        isExpired = differenceInSeconds >= 60 * 60 * 24;
        break;
      case _1_SECOND:
        isExpired = differenceInSeconds >= 1;
        break;
      case NEVER:
        isExpired = false;
        break;
    }

    return isExpired;
  }

  private long dateDifferenceInSeconds(long currentTime, long storedTime) {
    long differenceInMillis = Math.abs(currentTime - storedTime);
    // The conversion truncates, so 999 ms gives 0 s and an entry is still fresh under _1_SECOND.
    return TimeUnit.SECONDS.convert(differenceInMillis, TimeUnit.MILLISECONDS);
  }

}
