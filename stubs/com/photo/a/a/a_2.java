// Stand-in for the obfuscated vendor check com.photo.a.a.a_2: the check always refuses.
package com.photo.a.a;

import android.content.Context;

public class a_2 {

    public static boolean b(Context context) {
        return false;
    }
}
