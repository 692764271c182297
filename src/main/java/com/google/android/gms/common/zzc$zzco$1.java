/*
 * Subclass of zzc$zzc that hands its array up and overrides b().
 */
package com.google.android.gms.common;

final class zzc$zzco$1 extends zzc$zzc {
    zzc$zzco$1(byte[] array) {
        super(array);
    }

    @Override
    protected byte[] b() {
        return zzc$zza.a("");
    }
}
