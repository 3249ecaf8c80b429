// Stand-in for Luban 1.1.x (not served by any registry).
package top.zibin.luban;

/**
 * Names the compressed copy of a file.
 */
public interface OnRenameListener {
    /** @return the file name (no directory) for the compressed copy of filePath */
    String rename(String filePath);
}
