/*
 * Reads and writes one byte blob in a fixed file inside a folder under the app's private files
 * directory, returning 0 for success and -1 for failure instead of throwing.
 */
package com.melvelia.sdk.core;

import com.melvelia.sdk.util.FileUtil;
import com.melvelia.sdk.util.LogUtil;
import com.melvelia.sdk.util.RuntimeUtil;

import java.io.File;

/**
 * normal persist process
 */
public class DefaultPersist {

  private static final String FILE_DIR = "qxwz";
  private static final String FILE_NAME = "account";

  /**
   * Depends on RuntimeUtil already holding a context; the path is rebuilt from it on every call.
   */
  public static String getDefaultPath() {
    File dir = RuntimeUtil.getContext().getFilesDir();
    return dir.getAbsolutePath() + File.separator + FILE_DIR;
  }

  /**
   * Any exception from createFile is logged and turns into -1; ret becomes 0 only after createFile
   * returns normally.
   */
  public static int persistWrite(byte[] data) {
    int ret = -1;
    String dirPath = getDefaultPath();
    try {
      FileUtil.createFile(dirPath, FILE_NAME, data);
      ret = 0;
      LogUtil.i("write suc, len = " + data.length);
    } catch (Exception e) {
      LogUtil.e("persist write io error:" + e.getMessage());
    }

    return ret;
  }

  /**
   * Returns -1 if the file is missing, longer than len, or unreadable. A buffer shorter than the data
   * also gives -1, via a caught arraycopy exception.
   */
  public static int persistRead(byte[] buffer, int len) {
    int ret = -1;
    String dirPath = getDefaultPath();
    try {
      byte[] data = FileUtil.readBinary(dirPath + File.separator + FILE_NAME);
      // A null result from readBinary or a file longer than len leaves the buffer untouched; an
      // empty file copies nothing yet returns 0.
      if (data != null && data.length <= len) {
        System.arraycopy(data, 0, buffer, 0, data.length);
        ret = 0;
        LogUtil.i("read suc，len = " + buffer.length);
      }
    } catch (Exception e) {
      LogUtil.e("persist read io error:" + e.getMessage());
    }
    return ret;
  }
}
