/*
 * Holds one tracked event: when it happened, its object, operation and product, and a string
 * attribute map that always carries an sdkversion entry. Equality and hashing use the four content
 * fields but not the creation time, while ordering uses only the creation time, newest first.
 */
package com.selvoro.globoidsdk.eventtracker;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

class Event implements Serializable, Comparable<Event> {

    private static final String SDK_VERSION_KEY = "sdkversion";

    private Calendar createdAt;
    private String object;
    private String operation;
    private String product;

    private Map<String, String> attributes;

    /**
     * Copies the caller's attributes into a fresh map, so later edits to the caller's map do not
     * reach the event; null gives an empty map. The version entry is put last, so it replaces any
     * caller value under the same key.
     */
    Event(Calendar createdAt, String object, String operation, String product, Map<String, String> attributes) {
        this.createdAt = createdAt;
        this.object = object;
        this.operation = operation;
        this.product = product;

        this.attributes = new HashMap<>();
        if (attributes != null)
            this.attributes.putAll(attributes);

        this.attributes.put(SDK_VERSION_KEY, "1.6.3");
    }

    public Calendar getCreatedAt() {
        return createdAt;
    }

    public String getObject() {
        return object;
    }

    public String getOperation() {
        return operation;
    }

    public String getProduct() {
        return product;
    }

    /**
     * Returns the internal map itself, so a caller that modifies it changes this event's equality
     * and hash.
     */
    public Map<String, String> getAttributes() {
        return attributes;
    }

    @Override
    public String toString() {
        return "Event{" +
                "createdAt=" + createdAt.getTimeInMillis() +
                ", object='" + object + '\'' +
                ", operation='" + operation + '\'' +
                ", product='" + product + '\'' +
                ", attributes=" + attributes +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Event event = (Event) o;

        // object, operation and product must be non-null here and in hashCode, or a
        // NullPointerException is thrown.
        if (!object.equals(event.object)) return false;
        if (!operation.equals(event.operation)) return false;
        if (!product.equals(event.product)) return false;
        return attributes.equals(event.attributes);

    }

    @Override
    public int hashCode() {
        int result = object.hashCode();
        result = 31 * result + operation.hashCode();
        result = 31 * result + product.hashCode();
        result = 31 * result + attributes.hashCode();
        return result;
    }

    /**
     * Sorts newest first: if this was created at 2000 ms and another at 1000 ms, the result is -1,
     * so this comes before another.
     */
    @Override
    public int compareTo(Event another) {
        if (this.createdAt.getTimeInMillis() > another.getCreatedAt().getTimeInMillis())
            return -1;

        if (this.createdAt.getTimeInMillis() < another.getCreatedAt().getTimeInMillis())
            return 1;

        return 0;
    }
}
