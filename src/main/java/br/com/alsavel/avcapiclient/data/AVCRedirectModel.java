/*
 * Redirect part of the version-check answer, filled by Gson.
 */
package br.com.alsavel.avcapiclient.data;

class AVCRedirectModel {
    String url;
    String androidPackage;
    String productName;
}
