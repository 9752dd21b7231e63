// Stand-in for AVID: starts verification sessions.
package com.integralads.avid.library.elmelia.session;

import android.content.Context;

public final class AvidAdSessionManager {
    private AvidAdSessionManager() {
    }

    public static AvidManagedVideoAdSession startAvidManagedVideoAdSession(Context context, ExternalAvidAdSessionContext sessionContext) {
        return new AvidManagedVideoAdSession(sessionContext);
    }
}
