/*
 * Assembles a GetMetadadosInteractor from the shared background executor, the UI thread poster and
 * a new metadata repository.
 */
package br.com.alsavel.android.philos.builders.metadata;

import android.content.Context;

import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.domain.metadados.getMetadados.GetMetadadosInteractor;
import br.com.alsavel.android.philos.tv.data.metadados.MetaDadosRepositoryImpl;
import br.com.alsavel.android.philos.widgets.UIThread;

public class MetadataBuilder {
	public static GetMetadadosInteractor create(Context context) {
		// The repository is created fresh per call, while both thread objects are singletons.
		return new GetMetadadosInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(), new MetaDadosRepositoryImpl());
	}
}
