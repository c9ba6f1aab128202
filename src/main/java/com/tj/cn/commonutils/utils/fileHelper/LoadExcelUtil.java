/*
 * Streams a CSV file line by line: the first line becomes the column names, and each later line
 * becomes a map handed to load(). A missing or empty file, or a read failure, goes to error() once
 * and stops the reading. Commas are plain separators with no quoting, so a quoted cell that
 * contains a comma spans two columns.
 */
package com.tj.cn.commonutils.utils.fileHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Reads comma-separated files whose first line names the columns.
 */
public class LoadExcelUtil {
    private LoadExcelUtil() {
    }

    /**
     * Hands each non-blank row after the header to the callback as column name to trimmed cell
     * (missing cells ""). A failing row is reported to error() and the next row is read.
     */
    public static void readCsv(String path, loadCVSCallBack callback) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path),
                StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            if (line == null) {
                callback.error("empty file " + path);
                return;
            }
            // The -1 limit keeps trailing empty fields, so "a,b," gives three column names.
            String[] header = line.split(",", -1);
            for (int i = 0; i < header.length; i++) {
                header[i] = header[i].trim();
            }
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                try {
                    String[] cells = line.split(",", -1);
                    HashMap<String, String> record = new HashMap<>();
                    // Only header columns are filled: extra cells are dropped and missing ones
                    // become "", e.g. header a,b,c with row "1,2" gives {a=1, b=2, c=}. A repeated
                    // column name keeps its last cell.
                    for (int i = 0; i < header.length; i++) {
                        record.put(header[i], i < cells.length ? cells[i].trim() : "");
                    }
                    callback.load(record);
                } catch (Exception e) {
                    callback.error(e.getMessage());
                }
            }
        } catch (Exception e) {
            callback.error(e.getMessage());
        }
    }

    public interface loadCVSCallBack {
        void load(HashMap<String, String> csvRecord);

        void error(String error);
    }
}
