/*
 * Maps an age-rating string to the drawable for its badge by exact text match, so only "10", "12",
 * "14", "16" and "18" get their own image.
 */
package br.com.alsavel.android.philos.utils;

import br.com.alsavel.android.philos.R;

public class ContentRatingUtils {
    public static int getDrawable(String content_rating) {
        if (content_rating != null) {
            switch (content_rating) {
                case "10":
                    return R.drawable.classificacao_10;

                case "12":
                    return R.drawable.classificacao_12;

                case "14":
                    return R.drawable.classificacao_14;

                case "16":
                    return R.drawable.classificacao_16;

                case "18":
                    return R.drawable.classificacao_18;
            }
            // Any other text, such as "11" or "10 anos", lands on classificacao_livre, the same
            // drawable a null rating gets.
            return R.drawable.classificacao_livre;
        } else {
            return R.drawable.classificacao_livre;
        }
    }
}
