/*
 * Looks up a Transcoder by string id. defaultResolver wraps BuiltinResolvers.DEFAULT in a
 * CompositeResolver, created once as an interface constant.
 */
package lookup;

import builtin.BuiltinResolvers;

import transcoder.Transcoder;

public interface Resolver {
    /**
     * 默认lookup
     */
    Resolver defaultResolver = new CompositeResolver(BuiltinResolvers.DEFAULT);

    /**
     * 根据ID获取编码器
     */
    Transcoder resolve(String id);
}
