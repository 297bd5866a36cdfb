/*
 * Enumerates four screen choices as plain constants carrying no codes or labels.
 */
package sa.lornelio.data.models

enum class LaunchScreen {
    LANGUAGE, HOME, OB_BOARD, LOGIN
}
