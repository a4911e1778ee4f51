/*
 * Persists values as JSON in an app-private SharedPreferences file and reads them back subject to
 * a CachePolicy. store wraps each value in a Box stamped with the current time and writes it under
 * the given key. retrieve reads the string, rebuilds a Box of the requested class, and deletes the
 * entry once the policy calls it expired. Every failure path ends in a silent skip or a null
 * result.
 */
package com.selvoro.globovendassdk.domain;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.text.SimpleDateFormat;

public class Cache {

  private static final String CACHE_KEY = "GloboVendingSDKCache";
  private static final String DATE_FORMAT = "dd-MM-yyy HH:mm:ss";

  private final SharedPreferences sharedPreferences;
  private final SharedPreferences.Editor editor;
  private final CachePolicy policy;
  private final ObjectMapper objectMapper;

  public Cache(Context context, CachePolicy policy) {
    this.sharedPreferences = context.getSharedPreferences(CACHE_KEY, Context.MODE_PRIVATE);
    this.editor = sharedPreferences.edit();
    this.policy = policy;
    objectMapper = new ObjectMapper();
    // Field visibility ANY lets Jackson write and read Box's private fields, including storedDate,
    // without getters or setters.
    objectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
    objectMapper.setDateFormat(new SimpleDateFormat(DATE_FORMAT));
  }

  public <T> void store(String key, T object) {
    String string = serialize(object);

    if (string == null) {
      return;
    }

    editor.putString(key, string);
    // commit writes synchronously, and this single editor is shared by store and clear.
    editor.commit();
  }

  public <T> T retrieve(String key, Class<T> clazz) {
    String string = sharedPreferences.getString(key, null);

    if (string == null) {
      return null;
    }

    Box<T> box = deserialize(string, clazz);

    if (box == null) {
      return null;
    }

    // An expired entry is removed, so later lookups for the key miss at once.
    if (policy.isExpired(box)) {
      clear(key);
      return null;
    }

    return box.getObject();
  }

  public void clear(String key) {
    editor.remove(key);
    editor.commit();
  }

  private <T> String serialize(T object) {
    try {
      Box<T> box = new Box<>(object);
      return objectMapper.writeValueAsString(box);
    } catch (JsonProcessingException e) {
      return null;
    }
  }

  private <T> Box<T> deserialize(String string, Class<T> clazz) {
    try {
      TypeFactory typeFactory = objectMapper.getTypeFactory();
      // Building Box<clazz> binds the wrapped object to the caller's class rather than a generic
      // map.
      JavaType type = typeFactory.constructParametricType(Box.class, clazz);
      return objectMapper.readValue(string, type);
    } catch (IOException e) {
      return null;
    }
  }

}
