/*
 * Joins the recorded clip files from a temporary save directory into one MP4 at a requested output
 * path. stopAndMerge drives the flow. InitFile lists the directory, sorts it by number and clears
 * the old outputs. collectMp4Files keeps the non-empty .mp4 clips and builds the text of a clip
 * list, and writeConcatList writes that list beside the clips. The clips are then copied or
 * merged, depending on how many remain. mergeMovies parses each clip with mp4parser, appends all
 * audio tracks into one track and all video tracks into another, and writes the result.
 */
package com.norletia.livemeeting.imwblib.wbui.sketch.merge;

import android.app.Activity;
import android.content.Context;

import com.norletia.util.ABCFileSizeUtil;
import com.norletia.util.ABCFileUtils;
import com.norletia.util.ABCVideoSaveFileUtil;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 *
 * <P>desc  : 视频文件操作的实现类</P>
 *
 */
public class ABCVideoFileImpl implements ABCIVideoFile {
    private static final String logTag = "ABCVideoFileImpl";
    /**
     * Name of the clip list file, written into the temporary clip directory.
     */
    private static final String videoListFileName = "video.txt";//视频列表名
    private static final String tempDirName = "tempVideo";//临时内存目录名
    private static final String mergeDirName = "merge";//合成内存目录名
    private static final String mergedFileName = "merge.mp4";//合并文件名
    /**
     * Ends every clip list line, the last one included.
     */
    private static final String lineSeparator = "\r\n";//行分隔符

    private Context context = null;

    public ABCVideoFileImpl(Activity context) {
        this.context = context;
    }

    //将文件按照名字从小到大顺序排列(1,2,3,..12,13,..19,20,...)
    private File[] sortFilesByNumber(File[] files) {
        // Names are compared by the part before the last dot, read as an int. So 2.mp4 sorts
        // before 12.mp4, where a plain string sort would put 12 first. Names that fail to
        // parse sort after all numbered ones and count as equal to each other.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                String name1 = f1.getName().substring(0, f1.getName().lastIndexOf("."));
                String name2 = f2.getName().substring(0, f2.getName().lastIndexOf("."));
                Integer i = parseNumber(name1);
                Integer j = parseNumber(name2);
                if (i == null || j == null) {
                    return (i == null ? 1 : 0) - (j == null ? 1 : 0);
                }
                return i.compareTo(j);
            }
        });

        return files;
    }

    /**
     * Integer.valueOf accepts a leading sign, so "-1" sorts before "0"; names with letters, or
     * with digits beyond the int range, give null.
     */
    private static Integer parseNumber(String name) {
        try {
            return Integer.valueOf(name);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /*合并临时目录中的视频片段
     * @param tempFile
     *            已有的视频文件，存在时一并合并
     * @param render
     *            合成视频文件的输出路径
     * @return 合成视频文件路径，失败时为null
    */
    @Override
    public String stopAndMerge(String tempFile, String render, boolean isVideoMode) {
        InitFile init = new InitFile(render).invoke();
        // With no directory entries, tempFile is returned as it is, which may be null or a missing
        // path, and render is left untouched.
        if (init.isEmpty()) return tempFile;

        List<String> mp4fileNames = init.getMp4fileNames();
        File[] mp4files = init.getMp4files();
        String videoListPath = init.getPath();

        // tempFile is added first, so an earlier recording plays before the new clips in the
        // merged result.
        if (ABCFileUtils.isExist(tempFile)) {
            mp4fileNames.add(tempFile);
        }

        // The list text names every directory entry, but mp4fileNames gains only non-empty .mp4
        // clips, and tempFile is never in the list.
        String needWriteText = collectMp4Files(mp4files, mp4fileNames);

        // 以 ffmpeg concat 列表的格式写出片段清单
        boolean error = writeConcatList(videoListPath, needWriteText);

        // writeConcatList returns true on failure, so a list write error stops the run before any
        // copy or merge.
        if (error)
            return null;

        // Example: with tempFile missing and non-empty clips 1.mp4 and 2.mp4, there are two names
        // and a merge. With only 1.mp4 it is a plain copy to render. With only zero-size clips the
        // result is null.
        if (mp4fileNames.size() == 0)
            return null;
        else if (mp4fileNames.size() == 1) {
            try {
                ABCFileUtils.copyFile(new File(mp4fileNames.get(0)), new File(render));
                return render;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

        } else {

            if (mergeMovies(mp4fileNames, render)) {
                return render;
            } else {
                return null;
            }
        }

    }

    /**
     * Walks the sorted entries in order. Every entry adds "file <absolute path>," to the returned
     * text. Only names whose text after the last dot is exactly "mp4" count as clips, and a clip
     * whose reported size is not above zero is deleted from disk instead of added.
     */
    private String collectMp4Files(File[] mp4files, List<String> mp4fileNames) {
        StringBuffer builder = new StringBuffer();

        for (int i = 0; i < mp4files.length; i++) {
            String mp4files_name = mp4files[i].getName();
            String suffix = mp4files_name.substring(mp4files_name.lastIndexOf(".") + 1);

            builder.append("file " + mp4files[i].getAbsolutePath() + ",");

            if (suffix.equals("mp4")) {
                String mp4filePath = mp4files[i].getAbsolutePath();
                double fileSize = ABCFileSizeUtil.getFileOrFilesSize(mp4filePath, 2);
                if (fileSize > 0) {
                    mp4fileNames.add(mp4filePath);
                } else {
                    ABCFileUtils.delete(mp4filePath);
                }
            }
        }

        String str = builder.toString();

        return str;
    }

    /**
     * Replaces outFileName with one line per comma-separated entry. String.split drops the empty
     * piece after the final comma, so three entries give exactly three lines. Returns true when
     * opening or writing failed, false otherwise.
     */
    private boolean writeConcatList(String outFileName, String listText) {
        FileWriter writer = null;
        boolean error = false;

        ABCFileUtils.delete(outFileName);

        try {
            writer = new FileWriter(outFileName);
            String[] fileList = listText.split(",");

            for (final String f : fileList) {
                writer.write(f);
                writer.write(lineSeparator);
            }

        } catch (IOException e) {
            error = true;
            e.printStackTrace();

        } finally {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return error;
    }

    /**
     * Every path is checked and parsed before anything is written, so a missing or unparsable clip
     * returns false without touching render. Tracks keep the order of mp4fileNames, so list order
     * is playback order.
     */
    public static boolean mergeMovies(List<String> mp4fileNames, String render) {
        List<Movie> movies = new ArrayList<Movie>(mp4fileNames.size());

        for (final String mp4f : mp4fileNames) {
            if(!ABCFileUtils.isExist(mp4f)){
                return false;
            }

            try {

                movies.add(MovieCreator.build(mp4f));
            } catch (IOException e) {
                e.printStackTrace();

                return false;

            }  catch (NullPointerException e) {
                e.printStackTrace();

                return false;

            } catch (Exception e) {
                e.printStackTrace();

                return false;

            }
        }

        List<Track> videoTracks = new LinkedList<Track>();
        List<Track> audioTracks = new LinkedList<Track>();

        // Tracks are split by handler type: "soun" goes to audio and "vide" to video, and tracks
        // with any other handler are left out of the output.
        for (Movie m : movies) {
            for (Track t : m.getTracks()) {
                if (t.getHandler().equals("soun")) {
                    audioTracks.add(t);
                }
                if (t.getHandler().equals("vide")) {
                    videoTracks.add(t);
                }
            }
        }
        Movie result = new Movie();

        try {
            // AppendTrack chains same-kind tracks end to end. A kind with no tracks is skipped, so
            // if no clip has audio the output is video only.
            if (!audioTracks.isEmpty()) {
                result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }
            if (!videoTracks.isEmpty()) {
                result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            return false;
        }

        Container out = new DefaultMp4Builder().build(result);

        FileChannel fc = null;
        RandomAccessFile rf = null;

        try {
            // "rw" does not truncate. Callers delete render first: InitFile when clips exist, and
            // the recorder before it joins its clips.
            rf = new RandomAccessFile(render, "rw");
            fc = rf.getChannel();

            out.writeContainer(fc);

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return false;
        } catch (IOException e1) {
            e1.printStackTrace();
            return false;
        } finally {
            if (rf != null) {
                try {
                    rf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Prepares one merge run against the temporary clip directory. invoke must run before any
     * getter, and when it reports empty, mp4fileNames is still null.
     */
    private class InitFile {
        private String outputPath;
        private boolean empty;
        private String dirPath;
        private File[] mp4files;
        private String videoListPath;
        private List<String> mp4fileNames;

        public InitFile(String outputPath) {
            this.outputPath = outputPath;
        }

        boolean isEmpty() {
            return empty;
        }

        public String getDirFileName() {
            return dirPath;
        }

        public File[] getMp4files() {
            return mp4files;
        }

        public String getPath() {
            return videoListPath;
        }

        public List<String> getMp4fileNames() {
            return mp4fileNames;
        }

        /**
         * The directory is listed first, then the old list file is deleted. render is deleted only
         * when there is at least one entry, and sorting here means later steps see the clips in
         * numeric order.
         */
        public InitFile invoke() {
            dirPath = ABCVideoSaveFileUtil.getSaveDirectory(context,tempDirName,false);
            mp4files = new File(dirPath).listFiles();
            videoListPath = dirPath + videoListFileName;

            ABCFileUtils.delete(videoListPath);

            if (mp4files == null || mp4files.length == 0) {
                empty = true;
                return this;
            }

            ABCFileUtils.delete(outputPath);

            mp4files = sortFilesByNumber(mp4files);

            mp4fileNames = new ArrayList<String>();

            empty = false;
            return this;
        }
    }

    /**
     * Reports a merge outcome: the merged file path on success, or only the mode flag on failure.
     */
    public interface OnVideoFileMergeListener {
        void onVideoFileMergeComplete(boolean isVideoMode, String mergerFilePath);
        void onVideoFileMergeFailed(boolean isVideoMode);
    }

}
