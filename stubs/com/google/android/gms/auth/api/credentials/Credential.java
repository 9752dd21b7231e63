// Stand-in for Play services Auth: a saved sign-in credential (only passed around as a type here).
package com.google.android.gms.auth.api.credentials;

public class Credential {
}
