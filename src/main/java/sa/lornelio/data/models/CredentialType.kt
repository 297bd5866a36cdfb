/*
 * Names the two credential kinds: a password or a mobile number.
 */
package sa.lornelio.data.models

enum class CredentialType {
 PASSWORD,MOBILE_NUMBER
}
