package br.com.alsavel.android.philos.domain;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {
    }
}
