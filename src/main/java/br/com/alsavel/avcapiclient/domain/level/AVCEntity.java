package br.com.alsavel.avcapiclient.domain.level;

import br.com.alsavel.avcapiclient.domain.redirect.AVCRedirectEntity;

/**
 * How out of date this app is, with the server's message and, when given, where to go instead.
 */
public class AVCEntity {
    public AVCLevel avcLevel;
    public AVCRedirectEntity redirectEntity;
    public String message;
}
