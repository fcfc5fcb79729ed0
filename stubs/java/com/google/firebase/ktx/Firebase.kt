// Stand-in for firebase-common-ktx's Firebase object (not on Maven Central): the receiver of the
// Firebase ktx extensions such as Firebase.remoteConfig.
package com.google.firebase.ktx

object Firebase
