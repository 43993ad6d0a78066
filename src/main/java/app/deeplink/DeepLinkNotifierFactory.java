/*
 * Supplies a new DeepLinkNotifier on each get() call, with one shared factory instance kept in
 * InstanceHolder.
 */
package app.deeplink;

import javax.inject.Provider;

public final class DeepLinkNotifierFactory implements Provider {

    public static final class InstanceHolder {
        public static final DeepLinkNotifierFactory INSTANCE = new DeepLinkNotifierFactory();
    }

    @Override
    public Object get() {
        return new DeepLinkNotifier();
    }
}
