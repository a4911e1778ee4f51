/*
 * Base class for use cases: each one exposes a single execute() that returns T.
 */
package br.com.alsavel.android.philos.domain

abstract class UseCase<T> {
    abstract fun execute(): T
}
