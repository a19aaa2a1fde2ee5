package builtin;

import lookup.Resolver;

/**
 * The built-in resolvers behind Resolver.defaultResolver. None are known, so the set is empty and
 * the default resolver finds nothing.
 */
public final class BuiltinResolvers {
    public static final Resolver[] DEFAULT = new Resolver[0];

    private BuiltinResolvers() {
    }
}
