/*
 * Holds one comma-separated field list, "id,email,picture,name,gender", built once.
 */
package app.util

object ProfileFields {
  val fields = StringBuilder("id").append(",")
    .append("email").append(",")
    .append("picture").append(",")
    .append("name").append(",")
    .append("gender")
    .toString()

}
