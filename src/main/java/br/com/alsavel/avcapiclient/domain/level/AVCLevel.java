/*
 * Update urgency, listed from none needed to a blocked app.
 */
package br.com.alsavel.avcapiclient.domain.level;

public enum AVCLevel {
    UP_TO_DATE, SIMPLE, MEDIUM, CRITICAL, DEATH
}
