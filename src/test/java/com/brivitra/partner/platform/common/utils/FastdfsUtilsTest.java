package com.brivitra.partner.platform.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import fastdfs.FastdfsStub;

public class FastdfsUtilsTest {
    @Test
    public void uploadFileStoresTheBytesUnderTheReturnedPath() throws Exception {
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Path dir = Files.createTempDirectory("fastdfs");
        new Thread(() -> FastdfsStub.serve(server, dir)).start();
        System.setProperty("fileupload.system", "fastdfs");
        System.setProperty("fastdfs.fdfs.tracker.path", "127.0.0.1:" + server.getLocalPort());

        byte[] first = "first".getBytes();
        byte[] second = "second".getBytes();
        String firstPath = FastdfsUtils.uploadFile(first, "a.txt", null);
        String secondPath = FastdfsUtils.uploadFile(second, "a.txt", null);

        assertNotEquals(firstPath, secondPath);
        assertTrue(firstPath.endsWith(".txt"));
        assertArrayEquals(first, Files.readAllBytes(dir.resolve(firstPath)));
        assertArrayEquals(second, Files.readAllBytes(dir.resolve(secondPath)));
    }
}
