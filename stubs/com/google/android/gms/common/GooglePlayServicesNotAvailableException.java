// Stand-in for Play services: thrown when Play services are missing (the local stand-ins never throw it).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
