// Stand-in for Facebook Audience Network: an ad, as handed to the listeners.
package com.facebook.ads;

public interface Ad {
}
