package com.tools.batterymaster.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads small text files such as those under /proc and /sys.
 */
public class FileUtil {

    /**
     * Returns the file's text without its leading and trailing white space, or "" when the file is
     * missing or cannot be read.
     */
    public static String read(String path) {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text.toString().trim();
    }
}
