// Stand-in FastDFS tracker and storage server on one loopback port: query-store (101), upload (11)
// and quit (82); uploads are stored as DIR/group1/NAME. Run: java stubs/fastdfs/FastdfsStub.java PORT DIR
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
                byte status = 0;
                ByteBuffer body = ByteBuffer.allocate(100).put(Arrays.copyOf("group1".getBytes(), 16));
                if (command == 101) {
                    body.put(Arrays.copyOf(s.getLocalAddress().getHostAddress().getBytes(), 15))
                            .putLong(s.getLocalPort()).put((byte) 0);
                } else if (command == 11) {
                    // Read and ignored: FastDFS chooses a store path by this index, but here every
                    // upload goes to DIR/group1.
                    in.read(); // store path index
                    byte[] file = new byte[(int) in.readLong()];
                    byte[] ext = new byte[6];
                    in.readFully(ext);
                    in.readFully(file);
                    // A bare UUID plus extension, unlike the prefixed store-path names that
                    // FastDFS returns.
                    String name = UUID.randomUUID() + "." + new String(ext).trim();
                    try {
                        Files.write(Files.createDirectories(dir.resolve("group1")).resolve(name), file);
                        body.put(name.getBytes());
                    } catch (IOException e) {
                        status = 5; // EIO
                        body.clear();
                    }
                } else {
                    return; // quit
                }
                s.getOutputStream().write(ByteBuffer.allocate(10 + body.position())
                        .putLong(body.position()).put((byte) 100).put(status).put(body.array(), 0, body.position()).array());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
