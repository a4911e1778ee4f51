/*
 * Stores the user profile as Gson JSON and per-user, per-service permission flags in one private
 * SharedPreferences file, behind a singleton. register must run before instance is read, or the
 * lateinit access throws. Only one profile is kept, under a single key, whatever the user.
 * Permission flags are keyed by user id plus service. A SERVICE_IDS string set records which
 * services currently have a flag, so that saving a null profile can clear them.
 */
package tv.com.selvoro.sessioncontroller.tools.userData

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import tv.com.selvoro.sessioncontroller.domain.UserDataModel
import tv.com.selvoro.sessioncontroller.tools.utils.ResourceLoader

internal class UserDataRepository private constructor(context: Context) {
    companion object {
        private const val PREF_NAME = "tv.com.selvoro.sessioncontroller.Preferences"
        private const val UUID_CODE_KEY = "tv.com.selvoro.sessioncontroller.UUIDTokenKey"
        private const val PROFILE_CODE_KEY = "tv.com.selvoro.sessioncontroller.UserProfileKey"
        private const val SERVICE_IDS = "tv.com.selvoro.sessioncontroller.Services"
        private const val PREF_SERVICE_KEY = "tv.com.selvoro.sessioncontroller.ServiceKey"
        private const val GLIVE_SERVICE = "tv.com.selvoro.sessioncontroller.GliveServiceKey"
        private const val GSATMULTI_SERVICE =
            "tv.com.selvoro.sessioncontroller.GsatMultiServiceKey"

        lateinit var instance: UserDataRepository
            private set

        /**
         * Calling register again replaces the instance. The application context is kept so the
         * singleton does not hold on to the caller's context.
         */
        fun register(context: Context) {
            ResourceLoader.setup(context)
            instance = UserDataRepository(context.applicationContext)
        }
    }

    // - members
    private val serializer: Gson by lazy { Gson() }

    // - preferences
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * Only the stored profile's authorizer is carried over; everything else is rebuilt from the
     * given user. A missing or unparsable stored profile gives a null authorizer rather than an
     * error.
     */
    fun getComputedUserData(globoUser: SessionUser?): UserDataModel? {
        globoUser ?: return null

        val userLocal = sharedPreferences.getString(PROFILE_CODE_KEY, null)
        var consolidatedUserProfile: UserDataModel? = null

        // Malformed stored JSON is swallowed here, so a corrupt profile acts like no profile.
        try {
            consolidatedUserProfile =
                serializer.fromJson(userLocal, UserDataModel::class.java)
        } catch (e: Exception) {
        }

        return UserDataModelFactory().makeUserData(globoUser, consolidatedUserProfile?.authorizer)
    }

    // consolidated data
    fun getConsolidatedUserData(): UserDataModel? {
        // Gson returns null for a null string, so with nothing stored this returns null without
        // throwing. Parse errors also give null.
        val userLocal = sharedPreferences.getString(PROFILE_CODE_KEY, null)

        return try {
            return serializer.fromJson(userLocal, UserDataModel::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A non-null profile only overwrites the profile key and leaves the permission flags alone. A
     * null profile first removes the user's flag for every tracked service, then deletes the
     * stored profile.
     */
    fun saveUserData(user: SessionUser, profile: UserDataModel?) {
        if (profile != null) {
            val userDataString = serializer.toJson(profile)
            sharedPreferences.edit()
                .putString(PROFILE_CODE_KEY, userDataString)
                .apply()
            return
        }

        getProductServicesPermissions().forEach {
            saveHasPermission(user, it, null)
        }

        sharedPreferences.edit()
            .remove(PROFILE_CODE_KEY)
            .apply()
    }

    // - service key
    fun getHasPermission(user: SessionUser, productService: String): Boolean {
        val permissionsKey = permissionKey(user.globoID, productService)
        return sharedPreferences.getBoolean(permissionsKey, false)
    }

    /**
     * A non-null value stores the flag and tracks the service. A null value deletes the flag and
     * removes the service from SERVICE_IDS for all users, not just this one.
     */
    fun saveHasPermission(user: SessionUser, productService: String, bool: Boolean?) {
        val permissionsKey = permissionKey(user.globoID, productService)
        bool?.let {
            // SERVICE_IDS tracks the service id, whose key saveUserData then clears for the user
            // logging out.
            addProductServicePermission(productService)
            sharedPreferences.edit().putBoolean(permissionsKey, it).apply()
        } ?: run {
            removeProductServicePermission(productService)
            sharedPreferences.edit().remove(permissionsKey).apply()
        }
    }

    private fun addProductServicePermission(productService: String) {
        // The set returned by getStringSet must not be modified in place, so it is copied to a
        // list first. Nothing is written when the service is already present, so no duplicates
        // occur.
        val permissions = getProductServicesPermissions().toMutableList()

        if (!permissions.contains(productService)) {
            permissions.add(productService)
            sharedPreferences.edit().putStringSet(SERVICE_IDS, permissions.toSet()).apply()
        }
    }

    private fun removeProductServicePermission(productService: String) {
        val permissions = getProductServicesPermissions().toMutableList()

        if (permissions.contains(productService)) {
            permissions.remove(productService)
            sharedPreferences.edit().putStringSet(SERVICE_IDS, permissions.toSet()).apply()
        }
    }

    /**
     * For user "abc" and service "svc" the key is "abc" +
     * "tv.com.selvoro.sessioncontroller.ServiceKey" + "svc", with no extra separator.
     */
    private fun permissionKey(user: String, productService: String): String {
        return user + PREF_SERVICE_KEY + productService
    }

    private fun getProductServicesPermissions(): Set<String> {
        // getStringSet is nullable on the platform API, so the elvis guarantees callers a non-null
        // set.
        return sharedPreferences.getStringSet(SERVICE_IDS, emptySet()) ?: emptySet()
    }
}
