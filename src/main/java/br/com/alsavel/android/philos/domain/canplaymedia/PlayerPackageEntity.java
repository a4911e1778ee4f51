/*
 * A package the user holds: a channel id plus acl strings, which are matched against live or vod.
 */
package br.com.alsavel.android.philos.domain.canplaymedia;

import java.util.List;

public class PlayerPackageEntity{
        public int channelId;
        public List<String> acls;
    }
