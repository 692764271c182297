/*
 * Passes the digest to zzc$zzc's constructor and overrides b() to return zzc$zza.a's result for a
 * constant string.
 */
package com.google.android.gms.common;

final class zzc$zzbx$2 extends zzc$zzc {
    zzc$zzbx$2(byte[] digest) {
        super(digest);
    }

    @Override
    protected byte[] b() {
        return zzc$zza.a("");
    }
}
