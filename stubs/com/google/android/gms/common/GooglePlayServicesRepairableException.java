// Stand-in for Play services: thrown when Play services need repair (the local stand-ins never throw it).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
