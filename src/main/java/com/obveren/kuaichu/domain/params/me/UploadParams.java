package com.obveren.kuaichu.domain.params.me;

/**
 * Body of upload/uploadApp: the file bytes and its name.
 */
public class UploadParams {

    private byte[] file;
    private String filename;

    public byte[] getFile() {
        return file;
    }

    public void setFile(byte[] file) {
        this.file = file;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
