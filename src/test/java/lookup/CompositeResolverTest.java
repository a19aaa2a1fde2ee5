/*
 * Checks that CompositeResolver asks its resolvers in the order given and returns the first
 * non-null Transcoder, or null when every resolver gives null; the resolvers are lambdas over two
 * anonymous Transcoder instances.
 */
package lookup;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import transcoder.Transcoder;

@RunWith(RobolectricTestRunner.class)
public class CompositeResolverTest {

    @Test
    public void returnsFirstNonNullTranscoder() {
        Transcoder gbk = new Transcoder() { };
        Transcoder other = new Transcoder() { };
        Resolver none = id -> null;
        Resolver gbkOnly = id -> "gbk".equals(id) ? gbk : null;
        Resolver any = id -> other;
        CompositeResolver resolver = new CompositeResolver(none, gbkOnly, any);

        assertSame(gbk, resolver.resolve("gbk"));
        // For "utf8", none and gbkOnly both give null, so the answer falls through to any and
        // comes back as other.
        assertSame(other, resolver.resolve("utf8"));
        assertNull(new CompositeResolver(none, gbkOnly).resolve("utf8"));
        assertNull(Resolver.defaultResolver.resolve("gbk")); // no built-in resolvers
    }
}
