/*
 * Parses a content-rating string into a display title and a numeric value used by parental-control
 * comparisons.
 */
package br.com.alsavel.android.philos.domain.canplaymedia;

public class ContentRatingEntity {

    private String title;
    int value;

    /**
     * Numbers must be 0, 10, 12, 14, 16 or 18, and "16" gives title 16 and value 16. Text lands in
     * the catch, and so does null, since parseInt rejects it. Empty text gives title off and value
     * 18; null or l, li or er in any case give title l and value 0. Anything else throws, and the
     * exception thrown for other numbers escapes, because the catch only handles
     * NumberFormatException.
     */
    public ContentRatingEntity(String contentRating) throws ContentRatingFormatException {
        try {
            value = Integer.parseInt(contentRating);
            if (value != 10 && value != 12 && value != 14 && value != 16 && value != 18 && value != 0) {
                throw new ContentRatingFormatException(contentRating);
            } else {
                title = contentRating;
            }

        } catch (NumberFormatException nfe) {
            if ("".equals(contentRating)) {
                title = "off";
                value = 18;
            } else if (contentRating == null || contentRating.equalsIgnoreCase("l") || contentRating.equalsIgnoreCase("li") || contentRating.equalsIgnoreCase("er")) {
                title = "l";
                value = 0;
            } else {
                throw new ContentRatingFormatException(contentRating);
            }
        }
    }

    public ContentRatingEntity() {
        this.value = 0;
        this.title = "l";
    }

    @Override
    public String toString() {
        return "Content Rating \n" + "Title: " + title + "\nValue: " + String.valueOf(value);
    }
}
