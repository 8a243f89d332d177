package com.google.protobuf;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import support.ActivityHolder;

public class r_2 {
    public final Object x;

    public r_2(Object x) {
        this.x = x;
    }

    public void a() {
        ((ActivityHolder) x).show();
    }

    // End of an EPG load; a caller that wants the listings overrides it.
    public void b(String result, ArrayList list) {
        ((ActivityHolder) x).dismiss();
    }

    public String g(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
