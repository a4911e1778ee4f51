package br.com.alsavel.android.auth.data.account.entity;

/**
 * A signed-in account: its access token and its user with the profile in use (Gson).
 */
public class Account {
    public String accessToken;
    public User user;

    public static class User {
        public String name;
        public String email;
        public Profile profile;
    }

    public static class Profile {
        public String id;
        public String name;
    }
}
