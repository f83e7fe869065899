/*
 * Uploads a byte array to FastDFS storage and returns the stored file's path. The static block
 * configures the client globally once, at class load, and only when the system property
 * fileupload.system equals "fastdfs". Each upload opens its own tracker connection and closes it
 * afterwards.
 */
package com.brivitra.partner.platform.common.utils;

import java.io.IOException;
import java.util.Properties;

import org.apache.commons.io.FilenameUtils;
import org.csource.common.MyException;
import org.csource.fastdfs.ClientGlobal;
import org.csource.fastdfs.StorageClient;
import org.csource.fastdfs.TrackerClient;
import org.csource.fastdfs.TrackerServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FastdfsUtils {
    private static final Logger log = LoggerFactory.getLogger(FastdfsUtils.class);

    static {
        String fileuploadSystem = System.getProperty("fileupload.system", "");
        // When the property is unset it defaults to "", so no initialization happens.
        if ("fastdfs".equals(fileuploadSystem)) {
            Properties props = new Properties();
            props.put("fastdfs.tracker_servers", System.getProperty("fastdfs.fdfs.tracker.path"));
            try {
                ClientGlobal.initByProperties(props);
            } catch ( IOException e ) {
                e.printStackTrace();
            } catch ( MyException e ) {
                e.printStackTrace();
            }
            System.out.println("ClientGlobal.configInfo(): " + ClientGlobal.configInfo());

        }
    }

    public static final String uploadFile(byte[] bytes, String fileName,String tracker) throws IOException {
        TrackerClient trackerClient = new TrackerClient();
        TrackerServer trackerServer = trackerClient.getConnection();
        StorageClient client = new StorageClient(trackerServer, null);
        try {
            // The extension of fileName becomes the stored file's suffix, so "a.jpg" gives "jpg";
            // no metadata is sent.
            String[] results = client.upload_file(bytes, FilenameUtils.getExtension(fileName), null);
            if(results == null) {
                throw new IOException("upload failed, error code " + client.getErrorCode());
            }
            // Joins the group name and remote file name, so "group1" and "M00/x.jpg" become
            // "group1/M00/x.jpg".
            return results[0] + "/" + results[1];
        } catch ( MyException e ) {
            e.printStackTrace();
            // Wraps the library exception so callers handle only IOException.
            throw new IOException(e.getMessage());
        } finally {
            // Runs on success and on failure, so the tracker connection is always released.
            if(trackerServer != null) {
                trackerServer.close();
            }
        }

    }
}
