// Stand-in for the gesture-lock library's pattern cache (library not served by any registry):
// each key's bytes are kept in a file of the app's private files directory.
package com.star.lockpattern.util.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class LockPatternStore {

    private final File dir;

    private LockPatternStore(File dir) {
        this.dir = dir;
    }

    public static LockPatternStore from(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new LockPatternStore(new File(app.getFilesDir(), "lock_pattern"));
    }

    /** The bytes put under key, or null when there are none. */
    public byte[] get(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    return null;
                }
                read += n;
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    public boolean put(String key, byte[] value) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(value);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
