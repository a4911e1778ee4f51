/*
 * Tells whether a redirect path is a web address or an app package.
 */
package br.com.alsavel.avcapiclient.domain.redirect;

public enum AVCRedirectType {
    SITE, APP
}
