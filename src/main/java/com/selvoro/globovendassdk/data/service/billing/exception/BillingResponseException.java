/*
 * Unchecked exception with no message, fields or constructor of its own.
 */
package com.selvoro.globovendassdk.data.service.billing.exception;

public class BillingResponseException extends RuntimeException {
}
