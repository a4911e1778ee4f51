/*
 * A channel within an account package, with its name, acls strings and an idGloboVideos number.
 */
package br.com.alsavel.android.philos.domain.authentication.entity;

import java.util.List;

public class AuthChannelEntity {
    public List<String> acls;

    public String name;

    public int idGloboVideos;
}
