/*
 * Exposes one custom permission name as a string constant.
 */
package br.com.alsavel.android.philos;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "br.tv.horizonte.philos.vod.android.permission.C2D_MESSAGE";
	}
}
