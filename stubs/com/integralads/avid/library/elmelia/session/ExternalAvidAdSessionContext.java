// Stand-in for AVID: the partner's context for a session.
package com.integralads.avid.library.elmelia.session;

public final class ExternalAvidAdSessionContext {
    final String partnerVersion;

    public ExternalAvidAdSessionContext(String partnerVersion) {
        this.partnerVersion = partnerVersion;
    }
}
