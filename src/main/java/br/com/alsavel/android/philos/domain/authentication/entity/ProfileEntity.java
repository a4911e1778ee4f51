package br.com.alsavel.android.philos.domain.authentication.entity;

import java.util.Objects;

/**
 * peid is what LoginInteractor sends with the user properties after login.
 */
public class ProfileEntity {
    public String avatarUrl;
    public String email;
    public String firstName;
    public String id;
    public Boolean isPrincipal;
    public String name;
    public String nameFormated;
    public String peid;

    @Override
    public boolean equals(Object o) {
        // Two profiles are equal when their id strings match (both unset counts as a match); other
        // fields are ignored.
        return o instanceof ProfileEntity && Objects.equals(id, ((ProfileEntity) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
