/* Stand-in for the Cast framework (not served here): a provider of extra session kinds (none here). */
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
