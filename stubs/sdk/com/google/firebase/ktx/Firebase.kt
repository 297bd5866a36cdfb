// Stand-in for firebase-common-ktx's com.google.firebase.ktx.Firebase (not served here): the entry
// object that the Firebase Kotlin extensions hang off.
package com.google.firebase.ktx

object Firebase
