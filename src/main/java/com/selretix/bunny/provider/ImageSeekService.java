/*
 * Queries the device's external image store for JPEG and PNG entries, groups their paths by parent
 * folder and returns the folders ordered by image count, largest first. loadImageFolders collects
 * every path and a de-duplicated list of folders in one cursor pass, then hands both to
 * groupImagesByFolder, which rescans all paths for each folder to fill its image list, cover and
 * count. listImageFiles works separately, reading one directory straight from disk and filtering
 * by file extension. ImageFloderInfo orders folders by image count but defines equality and
 * hashing by folder path alone.
 */
package com.selretix.bunny.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImageSeekService {

    private Set<String> scannedDirs;
    private Context context;

    public ImageSeekService(Context context) {

        this.scannedDirs = new HashSet<>();
        this.context = context;
    }

    /**
     * 查询所有有图片的文件夹
     *
     * @return
     */
    public List<ImageFloderInfo> loadImageFolders() {

        // allImgDir holds distinct folders in first-seen order; allImgNames holds every usable
        // image path in query order.
        List<String> allImgDir = new ArrayList<>();
        List<String> allImgNames = new ArrayList<>();

        Uri images_uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // Rows come newest first by DATE_MODIFIED, so each folder's paths stay newest first and
        // the cover chosen later is its most recently modified image.
        Cursor cursor = context.getContentResolver().query(
                images_uri,
                new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.ImageColumns.DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.DATA,
                        MediaStore.Images.ImageColumns.SIZE,
                },
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED + " desc");

        while (cursor.moveToNext()) {
            String fullPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // A row with no DATA path, or a path without a parent, is dropped and counts toward no
            // folder.
            if (fullPath == null) continue;

            File parentFile = new File(fullPath).getParentFile();
            if (parentFile == null) continue;

            String dir = parentFile.getAbsolutePath();
            allImgNames.add(fullPath);

            // contains is a linear scan, so de-duplication costs one pass over the folders found
            // so far for each row.
            if (!allImgDir.contains(dir)) allImgDir.add(dir);

        }
        cursor.close();

        // 根据allImgNames 构建图片全部
        List<ImageFloderInfo> allFolders = groupImagesByFolder(allImgDir, allImgNames);
        // Ascending sort by imageCount, then reverse, gives descending order; counts 3, 10, 5
        // become 3, 5, 10 and then 10, 5, 3, and folders with equal counts end up in reverse
        // first-seen order.
        Collections.sort(allFolders);
        Collections.reverse(allFolders);
        return allFolders;

    }

    /**
     * 根据所有的图片和所有的路径名分门别类
     *
     * @param allPicFolders
     * @param allPicNames
     * @return
     */
    public List<ImageFloderInfo> groupImagesByFolder(List<String> allPicFolders, List<String> allPicNames) {

        // Each folder scans the whole path list, so cost grows as folders times images; title is
        // never set here.
        List<ImageFloderInfo> folderList = new ArrayList<>();
        for (String directoryPath : allPicFolders) {

            ImageFloderInfo folder = new ImageFloderInfo();
            folder.folderPath = directoryPath;

            // 找到跟目录背景相关的图片，并且获取第一张作为封面。
            List<String> imagePaths = new ArrayList<>();
            for (String imagePath : allPicNames) {
                // The parent is taken from the absolute file, matching the getAbsolutePath form
                // used when the folder list was built.
                if (directoryPath.equals(new File(imagePath).getAbsoluteFile().getParent())) {
                    // Only the first matching path becomes the cover, which keeps the input
                    // order's first image.
                    if (TextUtils.isEmpty(folder.coverPath)) folder.coverPath = imagePath;
                    imagePaths.add(imagePath);
                }
            }
            folder.images = imagePaths;
            // imageCount mirrors the list size and is the only field the sort ordering reads.
            folder.imageCount = imagePaths.size();
            folderList.add(folder);
        }
        return folderList;

    }

    // 根据父目录下面的图片列表

    public List<String> listImageFiles(File rootDirFile) {
        // rootDirFile must be a readable directory, because File.list returns null otherwise; the
        // extension check is case sensitive, so a name ending in .JPG is not matched.
        List<String> newImgs = new ArrayList<>();
        String[] imgs = rootDirFile.list(
                new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
                    }
                });

        String fileParent = rootDirFile.getAbsolutePath();
        for (String img : imgs) {
            newImgs.add(fileParent + File.separator + img);
        }
        return newImgs;
    }




    /**
     * Ordering by count is inconsistent with equals by path, so a sorted set or map would treat
     * two different folders with equal counts as duplicates.
     */
    public static class ImageFloderInfo implements Comparable{

        public String coverPath;
        public String folderPath;
        public String title;
        public int imageCount;
        public List<String> images;

        @Override
        public int compareTo(Object otherone) {
            // Raw Comparable means the cast here throws ClassCastException for any other type.
            return compareCount((ImageFloderInfo) otherone);
        }

        /**
         * 主要作为排序的标准
         *
         * @param otherone
         * @return
         */
        public int compareCount(ImageFloderInfo otherone) {
            // Ordering is by imageCount only. A null other always ranks below this one.
            if (otherone == null) return 1;
            if (this.imageCount > otherone.imageCount) return 1;
            else if (this.imageCount < otherone.imageCount) return -1;
            else return 0;

        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ImageFloderInfo folder = (ImageFloderInfo) o;
            // Equality and hashCode both depend only on folderPath, a null path included, so the
            // two stay consistent.
            return folderPath != null ? folderPath.equals(folder.folderPath) : folder.folderPath == null;
        }

        @Override
        public int hashCode() {
            return folderPath != null ? folderPath.hashCode() : 0;
        }
    }
}
