/*
 * Checks that PermissionTransform.transformText gives one display name per permission group, in
 * input order. Here five permissions across three groups give three names.
 */
package com.veldatia.one.utils.permission;

import static org.junit.Assert.assertEquals;

import android.Manifest;

import org.junit.Test;

import java.util.Arrays;

public class PermissionTransformTest {

    @Test
    public void permissionsOfOneGroupAreNamedOnce() {
        assertEquals(Arrays.asList("相机", "存储", "日历"), PermissionTransform.transformText(Arrays.asList(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR)));
    }
}
