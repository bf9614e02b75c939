package com.welbetec.mandibhav.Utils;

import android.util.Base64;

/**
 * The app's side of the encoding its servers put on every "data" field: Base64 of the JSON text.
 */
public class Scripting {

    public byte[] decode(String encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
