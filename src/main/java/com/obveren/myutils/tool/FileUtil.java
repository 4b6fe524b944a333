package com.obveren.myutils.tool;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * A file in the app's folder "kuaichu" on external storage. The folder is created if needed;
     * the file itself is not.
     */
    public static File getFile(String fileName) {
        File file = new File(new File(Environment.getExternalStorageDirectory(), "kuaichu"), fileName);
        file.getParentFile().mkdirs();
        return file;
    }
}
