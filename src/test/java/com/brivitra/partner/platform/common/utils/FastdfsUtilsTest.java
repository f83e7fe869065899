/*
 * Runs FastdfsUtils.uploadFile against a loopback stub that acts as both tracker and storage
 * server. It first forces the stub's storage write to fail, then checks that a real upload lands
 * on disk.
 */
package com.brivitra.partner.platform.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import fastdfs.FastdfsStub;

public class FastdfsUtilsTest {
    @Test
    public void uploadFileStoresTheBytesUnderTheReturnedPath() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into the tracker address
        // property.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Path dir = Files.createTempDirectory("fastdfs");
        new Thread(() -> FastdfsStub.serve(server, dir)).start();
        System.setProperty("fileupload.system", "fastdfs");
        System.setProperty("fastdfs.fdfs.tracker.path", "127.0.0.1:" + server.getLocalPort());

        byte[] bytes = "bytes".getBytes();
        // A plain file named group1 makes the stub's createDirectories call fail, so the stub
        // replies with status 5, and the upload is expected to throw IOException.
        Path group = Files.createFile(dir.resolve("group1"));
        assertThrows(IOException.class, () -> FastdfsUtils.uploadFile(bytes, "a.txt", null));

        Files.delete(group);
        // With the blocking file deleted, the same upload must succeed, and its returned path must
        // resolve under the temp directory to the stored bytes.
        String path = FastdfsUtils.uploadFile(bytes, "a.txt", null);
        assertTrue(path.endsWith(".txt"));
        assertArrayEquals(bytes, Files.readAllBytes(dir.resolve(path)));
    }
}
