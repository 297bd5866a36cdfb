package sa.lornelio.data.models.login

/**
 * Extension function to get welcome message only if should be shown
 */
fun LoginResponse.getWelcomeMessageOfResponse(): String? {
    // A null showWelcome counts as false, so no message is returned.
    return if (showWelcome == true) welcomeMessage else null
}
