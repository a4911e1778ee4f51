/*
 * Reports a user data request's result: a found person, an error, or no user.
 */
package com.selvoro.globovendassdk;

import com.selvoro.globovendassdk.domain.entity.Person;

public interface RequestUserDataCallback {
    void onSuccessRequestUserData(Person person);

    void onError();

    void userNotFound();
}
