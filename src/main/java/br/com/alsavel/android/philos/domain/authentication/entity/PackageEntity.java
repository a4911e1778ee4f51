/*
 * A package belonging to an account, listing its channels.
 */
package br.com.alsavel.android.philos.domain.authentication.entity;

import java.util.List;

public class PackageEntity {
    public List<AuthChannelEntity> channels;
}
