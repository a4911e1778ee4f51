package br.com.alsavel.android.philos.domain.auth;

public class ProfileEntity {
    private Integer id;
    public String avatarUrl;
    public String name;

    /**
     * Equality depends only on id; avatarUrl and name are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ProfileEntity && id.equals(((ProfileEntity)obj).id);
    }
}
