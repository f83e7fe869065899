// Stand-in for a FastDFS tracker and storage server, for tests and tries. One loopback port answers
// the tracker's query-store-without-group (101), the storage's upload-file (11) and quit (82); each
// upload is stored as DIR/group1/NAME. Run: java stubs/fastdfs/FastdfsStub.java PORT DIR
package fastdfs;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.file.*;
import java.util.*;

public class FastdfsStub {
    public static void main(String[] args) throws IOException {
        serve(new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress()), Paths.get(args[1]));
    }

    public static void serve(ServerSocket server, Path dir) {
        try {
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> answer(socket, dir)).start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void answer(Socket socket, Path dir) {
        try (Socket s = socket; DataInputStream in = new DataInputStream(s.getInputStream())) {
            while (true) {
                in.readLong(); // body length
                int command = in.read();
                in.read(); // status
                ByteBuffer body = ByteBuffer.allocate(100).put(Arrays.copyOf("group1".getBytes(), 16));
                if (command == 101) {
                    body.put(Arrays.copyOf(s.getLocalAddress().getHostAddress().getBytes(), 15))
                            .putLong(s.getLocalPort()).put((byte) 0);
                } else if (command == 11) {
                    in.read(); // store path index
                    byte[] file = new byte[(int) in.readLong()];
                    byte[] ext = new byte[6];
                    in.readFully(ext);
                    in.readFully(file);
                    String name = UUID.randomUUID() + "." + new String(ext).trim();
                    Files.write(Files.createDirectories(dir.resolve("group1")).resolve(name), file);
                    body.put(name.getBytes());
                } else {
                    return; // quit
                }
                s.getOutputStream().write(ByteBuffer.allocate(10 + body.position())
                        .putLong(body.position()).put((byte) 100).put((byte) 0).put(body.array(), 0, body.position()).array());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
