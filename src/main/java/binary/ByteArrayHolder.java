/*
 * Wraps a byte array as a Glide Resource. The constructor rejects null, get returns the same array
 * each time, the size is its length, and recycle frees nothing.
 */
package binary;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class ByteArrayHolder implements Resource<byte[]> {

    private final byte[] bytes;

    public ByteArrayHolder(byte[] bytes) {
        this.bytes = Preconditions.checkNotNull(bytes);
    }

    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public void recycle() {

    }

    @Override
    public int getSize() {
        return bytes.length;
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }
}
