package com.sollerix.coco.utils;

import java.util.UUID;

/**
 * Makes a unique name for a new image file.
 */
public class RandomNameUtils {

    public static String generate() {
        return System.currentTimeMillis() + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    }
}
