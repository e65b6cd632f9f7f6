/*
 * Deletes a file by path. A missing file is not an error, but a non-empty directory makes
 * Files.deleteIfExists throw IOException.
 */
package com.boblive.host.utils.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class FileUtil {

    private FileUtil() {
    }

    public static void delFile(String path) throws IOException {
        Files.deleteIfExists(Paths.get(path));
    }
}
