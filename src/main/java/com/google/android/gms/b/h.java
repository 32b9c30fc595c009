package com.google.android.gms.b;

/**
 * One mixing step over a block; k is the bitsliced one.
 */
interface h {

    void ᴵ(byte[] block, byte[] modified);
}
