/*
 * Measures and clears the app's cache: the internal cache directory always, and the external cache
 * directory only when external storage reports mounted. getCacheSize sums file lengths recursively
 * through getFolderSize and turns the byte total into text with formatSize. clearCache removes
 * both trees through the recursive deleteDir.
 */
package com.privonor.onegift.component.helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {

    /**
     * The internal tree is measured first. External bytes are added only in the MEDIA_MOUNTED
     * state, so read-only or removed storage adds nothing.
     */
    public static String getCacheSize(Context context) throws Exception {
        File file = context.getCacheDir();
        long folderSize = getFolderSize(file);
        //如果用户装在储存卡的话，会多加外存卡的缓存大小
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            folderSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(folderSize);
    }

    public static void clearCache(Context context) {
        File file = context.getCacheDir();
        deleteDir(file);
        // 清除外存缓存
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
           try {
                deleteDir(context.getExternalCacheDir());
            } catch (Exception e) {

            }
        }
    }

    /**
     * Deletes depth-first so each directory is empty before its own delete, and returns false as
     * soon as any child fails, leaving the remaining entries in place. The directory passed in is
     * itself deleted, not just its contents.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }

        }
        // 目录此时为空，可以删除
        return dir.delete();
    }

    /**
     * 获取文件夹大小
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        // Directories recurse and files add their length. Any exception while listing, such as a
        // null listing from an unreadable folder, is caught and printed, and the sum gathered so
        // far is returned.
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件,递归查找
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return size;
    }

    /**
     * 格式化文件大小
     */
    public static String formatSize(double size) {
        // Example: 1572864 bytes is 1536 KB, which is 1.5 MB, giving "1.5MB". Anything under about
        // 50 KB rounds half-up to "0.0MB".
        double kiloByte = size / 1024;
        double megaByte = kiloByte / 1024;
        BigDecimal result = new BigDecimal(megaByte);

        return result.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString()+"MB";
    }

}
