/*
 * Single-field holder for a facebookID string.
 */
package br.com.alsavel.android.philos.domain.authentication.entity;

public class GloboIdEntity {
    public String facebookID;
}
