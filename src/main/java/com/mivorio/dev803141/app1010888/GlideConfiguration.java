package com.mivorio.dev803141.app1010888;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override public void a(GlideBuilder builder) {
        // Prefers ARGB_8888 decoding: full colour with 8-bit alpha at four bytes per pixel.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
