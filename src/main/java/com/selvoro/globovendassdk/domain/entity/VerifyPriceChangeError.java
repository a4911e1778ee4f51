/*
 * Lists the failure outcomes a price-change verification can report.
 */
package com.selvoro.globovendassdk.domain.entity;

public enum VerifyPriceChangeError {

    BILLING_FAILED,
    NAO_EXISTEM_COMPRAS,
    FAILED
}
