/*
 * Supplies FirebaseInstanceId from AppModule.INSTANCE.provideFirebaseInstanceId, which takes no
 * inputs, so the factory holds no state and create() hands out one shared instance.
 */
package com.talvelor.app.di;

import com.google.firebase.iid.FirebaseInstanceId;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseInstanceIdFactory implements Factory<FirebaseInstanceId> {

    /**
     * The JVM initializes this nested class only on its first use in create(), and only once, so
     * every caller gets the same factory.
     */
    private static final class InstanceHolder {
        private static final FirebaseInstanceIdFactory INSTANCE = new FirebaseInstanceIdFactory();
    }

    public static FirebaseInstanceIdFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static FirebaseInstanceId provideFirebaseInstanceId() {
        FirebaseInstanceId instance = AppModule.INSTANCE.provideFirebaseInstanceId();
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public FirebaseInstanceId get() {
        return provideFirebaseInstanceId();
    }
}
