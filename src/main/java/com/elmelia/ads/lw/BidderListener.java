package com.elmelia.ads.lw;

/** Receives the header-bidding values a VAST response carries in its extensions. */
public interface BidderListener {

    void setPriority(int priority);

    void setPrice(float price);
}
