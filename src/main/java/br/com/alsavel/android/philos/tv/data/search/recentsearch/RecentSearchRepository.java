package br.com.alsavel.android.philos.tv.data.search.recentsearch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import br.com.alsavel.android.philos.domain.search.recentsearchhistory.RecentSearchRepositoryContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the last five queries as one comma-joined string under "query". A query containing a comma
 * is read back as several entries.
 */
public class RecentSearchRepository implements RecentSearchRepositoryContract {
    private static final String SEPARATOR =  ",";
    private static final String SHARED_PREFERENCES = "shared_preferences";
    private static final String QUERY_RECENT_SEARCH = "query";
    private SharedPreferences sharedPreferences;


    public RecentSearchRepository(Context context) {
        this.sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public void saveRecentSearch(String query) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String queryRecentSearchsFromShared = sharedPreferences.getString(QUERY_RECENT_SEARCH, null);

        if (queryRecentSearchsFromShared == null) {
            // The first save pads to five slots, so "cats" is stored as "cats,,,,".
            String[] couldBeFirstRecentSeach = {query, "", "", "", ""};
            editor.putString(QUERY_RECENT_SEARCH, TextUtils.join(SEPARATOR, couldBeFirstRecentSeach)).commit();
            Log.d(QUERY_RECENT_SEARCH, TextUtils.join(SEPARATOR, couldBeFirstRecentSeach));
        } else {
            // separa o histórico antigo de pesquisas
            String[] oldRecentSearchs = queryRecentSearchsFromShared.split(SEPARATOR);

            // cria um array vazio para armazenar a nova lista de histórico de pesquisas
            String[] newRecentSearchs = new String[5];

            // percorre do maior index para o menor, deslocando a lista antiga uma posição
            for (int i = newRecentSearchs.length - 1; i >= 1; i--) {
                // se o tamanho do array antigo for maior ou igual ao index atual coloco da lista antiga no index menos um no array novo
                if (oldRecentSearchs.length >= i)
                    newRecentSearchs[i] = oldRecentSearchs[i - 1];
                else
                    newRecentSearchs[i] = "";
            }
            // coloca nova pesquisa na primeira posição
            newRecentSearchs[0] = query;

            Log.d(QUERY_RECENT_SEARCH, oldRecentSearchs.toString());
            // commit writes synchronously, so the next read sees the new order at once.
            editor.putString(QUERY_RECENT_SEARCH, TextUtils.join(SEPARATOR, newRecentSearchs)).commit();
            Log.d(QUERY_RECENT_SEARCH, TextUtils.join(SEPARATOR, newRecentSearchs));
        }
    }

    @Override
    public List<String> getRecentSearch() {
        String recentSearchsFromShared = sharedPreferences.getString(QUERY_RECENT_SEARCH, null);
        if (recentSearchsFromShared == null) {
            return new ArrayList<String>();
        } else {
            Log.d(QUERY_RECENT_SEARCH, recentSearchsFromShared);
            // split drops trailing empty strings, so "cats,,,," yields just ["cats"] and the list
            // can hold fewer than five items. Empty slots between queries stay as "".
            String[] outputStrArr = recentSearchsFromShared.split(SEPARATOR);
            // Arrays.asList gives a fixed-size list, so callers cannot add to or remove from it.
            return Arrays.asList(outputStrArr);
        }
    }
}
