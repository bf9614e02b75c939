/*
 * Turns an encoded server payload into text through Scripting.decode, returning null instead of
 * throwing when decoding fails, so callers must handle a null result.
 */
package com.welbetec.mandibhav.Activitys.utils;

import com.welbetec.mandibhav.Utils.Scripting;

public class ResponseDecoder {

    public static String decodeText(String encodes) {

        String decodeData;
        Scripting scripting=new Scripting();
        //decoding text
        try {
            decodeData = new String(scripting.decode(encodes));

        } catch (Exception e) {
            decodeData=null;
            e.printStackTrace();
        }
        return decodeData;
    }
}
