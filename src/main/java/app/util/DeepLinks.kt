package app.util

import android.net.Uri
import androidx.core.net.toUri
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.OnBoardingFrom

object DeepLinks {

  /**
   * Generates the URI for navigating to the event details page with the given event ID and venue ID.
   *
   * @param eventId The ID of the event for which details are being shown.
   * @param venueId The ID of the venue associated with the event.
   * @return The URI for the event details page.
   */
  fun eventDetailsUri(eventId: Int, venueId: Int): Uri = "event://eventDetails/$eventId/$venueId".toUri()

  /**
   * Generates the URI for navigating to the venue details page with the given venue ID and booking option.
   *
   * @param venueId The ID of the venue being shown.
   * @param nowOrLater The second path value of the venue details link.
   * @return The URI for the venue details page.
   */
  fun venueDetailsUri(venueId: Int, nowOrLater: Int): Uri =
    "venue://venueDetails/$venueId/$nowOrLater".toUri()

  /**
   * Generates the URI for navigating to the event list page with the given event list arguments.
   *
   * @param eventListArgsString The arguments for the event list.
   * @return The URI for the event list page.
   */
  fun eventListUri(eventListArgsString: String): Uri = "event://list/$eventListArgsString".toUri()

  /**
   * Generates the URI for navigating to the on-boarding page with the given on-boarding source.
   *
   * @param openFrom The source of the on-boarding process.
   * @return The URI for the on-boarding page.
   */
  fun onBoardingUri(openFrom: OnBoardingFrom): Uri = "onBoarding://onBoarding/$openFrom".toUri()

  /**
   * Generates the URI for navigating to the login page with the given login source and the two flags.
   *
   * @param loginFrom The source of the login.
   * @param skip The first flag of the login link.
   * @param useCustomIntent The second flag of the login link.
   * @return The URI for the login page.
   */
  fun loginUri(loginFrom: LoginFrom, skip: Boolean = false, useCustomIntent: Boolean = false): Uri =
    "login://Login/$loginFrom/$skip/$useCustomIntent".toUri()

  fun loginUri(from: LoginFrom): Uri = loginUri(loginFrom = from)

  fun eventDetails(eventId: Int, navGraphId: Int): Uri = eventDetailsUri(eventId, navGraphId)

  fun toLogin(loginFrom: LoginFrom, skip: Boolean = false, useCustomIntent: Boolean = false): Uri =
    loginUri(loginFrom, skip, useCustomIntent)

  fun actionGlobalLogin(loginFrom: LoginFrom, skip: Boolean = false, useCustomIntent: Boolean = false): Uri =
    loginUri(loginFrom, skip, useCustomIntent)

}
