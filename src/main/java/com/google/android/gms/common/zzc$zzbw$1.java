/*
 * Passes the digest up to zzc$zzc and overrides b() to return zzc$zza.a's result for a fixed
 * string.
 */
package com.google.android.gms.common;

final class zzc$zzbw$1 extends zzc$zzc {
    zzc$zzbw$1(byte[] digest) {
        super(digest);
    }

    @Override
    protected byte[] b() {
        return zzc$zza.a("");
    }
}
