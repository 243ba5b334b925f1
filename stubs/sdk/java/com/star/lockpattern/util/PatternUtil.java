// Stand-in for the gesture-lock library's pattern util (library not served by any registry).
// A pattern is kept only as a SHA-1 hash of its cell sequence.
package com.star.lockpattern.util;

import com.star.lockpattern.widget.LockPatternView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class PatternUtil {

    /** Hash of the cells in drawing order, each cell as row * 3 + column. */
    public static byte[] patternToBytes(List<LockPatternView.Cell> pattern) {
        byte[] sequence = new byte[pattern.size()];
        for (int i = 0; i < pattern.size(); i++) {
            LockPatternView.Cell cell = pattern.get(i);
            sequence[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        try {
            return MessageDigest.getInstance("SHA-1").digest(sequence);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** False when nothing is stored. */
    public static boolean matches(List<LockPatternView.Cell> pattern, byte[] stored) {
        return pattern != null && stored != null && MessageDigest.isEqual(patternToBytes(pattern), stored);
    }
}
