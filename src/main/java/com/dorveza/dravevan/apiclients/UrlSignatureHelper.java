package com.dorveza.dravevan.apiclients;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs URLs with HMAC-SHA1 using a URL-safe Base64 key.
 */
public class UrlSignatureHelper {
    private byte[] key;

    public UrlSignatureHelper(String key) throws IOException{
        // The key arrives in URL-safe Base64 and is mapped back to the standard alphabet before
        // decoding.
        key = key.replace('-', '+');
        key = key.replace('_', '/');
        this.key =  Base64.decode(key, Base64.DEFAULT);
    }

    public String sign(String url) throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException, URISyntaxException {
        SecretKeySpec sha1Key = new SecretKeySpec(key, "HmacSHA1");
        // get an hmac_sha1 key from the raw key bytes

        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(sha1Key);

        // compute the hmac on input data bytes
        byte[] rawHmac = mac.doFinal(url.getBytes());

        // Base64.NO_WRAP keeps the encoded signature free of line breaks.
        String signature = android.util.Base64.encodeToString(rawHmac, Base64.NO_WRAP);
        // Converted back to the URL-safe alphabet to match the key's format.
        signature = signature.replace('+', '-');
        signature = signature.replace('/', '_');
        return signature;
    }



}
