/*
 * Checked exception that ContentRatingEntity throws when a rating string fits none of its accepted
 * forms; the message quotes the received input.
 */
package br.com.alsavel.android.philos.domain.canplaymedia;

public class ContentRatingFormatException extends Exception  {
    public ContentRatingFormatException(String contentRatingInUse) {
        super(formatMessage(contentRatingInUse));
    }

    /**
     * Embeds the raw input between quotes, so a null input appears as the text null.
     */
    private static String formatMessage(String contentRatingInUse){
        return "Invalid content rating format.\n" +
                "Received: '" +contentRatingInUse + "'\n" +
                "But the accepted formats are:\n" +
                "empty string, null string (value considered will be 0)\n" +
                "l\n" +
                "li\n" +
                "er\n" +
                "10\n" +
                "12\n" +
                "14\n" +
                "16\n" +
                "18\n" +
                "everything is case insensitive ;)";
    }

}
