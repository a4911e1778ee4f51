package br.com.alsavel.avcapiclient.data;

/**
 * The version-check server's answer (Gson).
 */
class AVCModel {
    AVCRedirectModel redirect;
    boolean isUpdated;
    int levelNumber;
    String message;
}
