/*
 * Subclass that hands its constructor bytes to the superclass and overrides b() with a
 * constant-argument call.
 */
package com.google.android.gms.common;

final class zzc$zzce$1 extends zzc$zzc {
    zzc$zzce$1(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return zzc$zza.a("");
    }
}
