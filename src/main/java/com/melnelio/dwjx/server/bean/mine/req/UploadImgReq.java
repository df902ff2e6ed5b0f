package com.melnelio.dwjx.server.bean.mine.req;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.melnelio.dwjx.server.bean.IBaseReq;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads a local image as the user's avatar; the file is sent base64-encoded. The reply holds
 * the address of the stored image ({@code url_big}).
 */
public class UploadImgReq implements IBaseReq {
    public String localPath;

    public UploadImgReq(String localPath) {
        this.localPath = localPath;
    }

    /**
     * @return the body with the file's name and content; the content is empty when the file
     * cannot be read
     */
    @Override
    public String getReqParams() {
        JsonObject object = new JsonObject();
        object.addProperty("filename", localPath == null ? "" : new File(localPath).getName());
        object.addProperty("data", readBase64());
        return object.toString();
    }

    private String readBase64() {
        if (localPath == null) {
            return "";
        }
        try (InputStream in = new FileInputStream(localPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    public String getReqUrl() {
        return "my.php?mod=avatar";
    }
}
