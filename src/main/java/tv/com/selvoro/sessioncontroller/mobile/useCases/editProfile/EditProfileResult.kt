package tv.com.selvoro.sessioncontroller.mobile.useCases.editProfile

/**
 * The profile was edited and the user validated again; no value stands for a failure.
 */
enum class EditProfileResult {
    UPDATED;

    companion object {
        fun fromValue(value: Boolean?): EditProfileResult? = if (value == true) UPDATED else null
    }
}
