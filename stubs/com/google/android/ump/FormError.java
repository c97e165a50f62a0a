/* Stand-in for the Google User Messaging Platform SDK, which cannot be had here: only the members this app calls. */
package com.google.android.ump;

public class FormError {
}
