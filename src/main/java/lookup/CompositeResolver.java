/*
 * Combines several resolvers into one and queries them in the order passed to the constructor.
 * With no resolvers, or when every one returns null, resolve yields null.
 */
package lookup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import transcoder.Transcoder;

public class CompositeResolver implements Resolver {

    private final Collection<Resolver> resolvers;

    public CompositeResolver(Resolver... resolvers) {
        // Copied into a new list, so later edits to the caller's array don't change the chain.
        this.resolvers = new ArrayList<>(resolvers.length);
        this.resolvers.addAll(Arrays.asList(resolvers));
    }

    // 返回第一个非空结果
    @Override
    public Transcoder resolve(String id) {
        for (Resolver resolver : resolvers) {
            Transcoder transcoder = resolver.resolve(id);
            if (transcoder != null) {
                return transcoder;
            }
        }
        return null;
    }
}
