/*
 * Publishes custom lifecycle states to observers: each state passed to notifyLifeCircleExtra is
 * meant for the observers that registered and have not yet unregistered.
 */
package com.cydetia.view.lifecircle;

import android.support.annotation.NonNull;

public interface ILifeCircleExtraOwner {
    void notifyLifeCircleExtra(@NonNull OnLifeCircleExtraState state);

    void registerLifeCircleExtraObserver(@NonNull ILifeCircleExtraObserver observer);

    void unregisterLifeCircleExtraObserver(@NonNull ILifeCircleExtraObserver observer);
}
