/*
 * Pairs a channel id with its acl strings; visible only inside this package.
 */
package br.com.alsavel.android.philos.domain.canplaymedia;

import java.util.List;

class PackageEntity {
    public int channelId;
    public List<String> acls;
}
