/*
 * Wraps a cached value together with the moment it was wrapped, so Cache can serialize both and a
 * CachePolicy can judge the entry's age.
 */
package com.selvoro.globovendassdk.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

class Box<T> {

  private T object;
  private Date storedDate;

  public T getObject() {
    return object;
  }

  public Date getStoredDate() {
    return storedDate;
  }

  @JsonCreator
  public Box(@JsonProperty("object") T object) {
    this.object = object;
    this.storedDate = new Date();
  }
}
