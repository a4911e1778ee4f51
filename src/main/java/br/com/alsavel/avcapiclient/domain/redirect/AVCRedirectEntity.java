package br.com.alsavel.avcapiclient.domain.redirect;

/**
 * A site URL or an app package to send the user to, and the name of that product.
 */
public class AVCRedirectEntity {
    public AVCRedirectType type;
    public String path;
    public String productName;
}
