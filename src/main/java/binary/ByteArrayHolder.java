package binary;

import t1.k_2;

import z0.v_2;

public class ByteArrayHolder implements v_2<byte[]> {

    private final byte[] bytes;

    public ByteArrayHolder(byte[] bytes) {
        this.bytes = k_2.d(bytes);
    }

    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public void b() {

    }

    @Override
    public int c() {
        return bytes.length;
    }

    @Override
    public Class<byte[]> e() {
        return byte[].class;
    }
}
