package br.com.alsavel.android.philos.domain.auth;

import java.util.Objects;

public class ProfileEntity {
    private Integer id;
    public String avatarUrl;
    public String name;

    /**
     * Equality depends only on id (both unset counts as a match); avatarUrl and name are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ProfileEntity && Objects.equals(id, ((ProfileEntity)obj).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
