/*
 * Maps DirEnum entries to storage directories and offers static helpers to create, delete and copy
 * files, to move whole strings or byte arrays between files, streams and app assets, to append
 * dated log and exception entries, and to split names out of path strings. getDir picks a root
 * from the entry's level, makes sure that root exists through createDirs, and appends the entry's
 * path; defindFile, createNewFile and the two log-file getters all build on it. Writes pass from
 * writeStringToFile through writeByteToFile into writeByteToOutputStream, and reads pass from
 * readStringFromFile through readByteFromFile into readByteFromInputStream. Most failures are
 * printed and returned as null or false rather than thrown.
 */
package com.cyvirel.quick.base_library.utils.java;

import android.os.Build;
import android.os.Environment;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.exception.runtime.IllegalParamException;
import com.cyvirel.quick.base_library.utils.action.FileReadListener;
import com.cyvirel.quick.base_library.utils.config.DirEnum;
import com.cyvirel.quick.base_library.utils.config.FileTypeEnum;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.channels.Channel;
import java.nio.channels.FileChannel;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * 文件操作工具
 */
public final class FileUtils {

    /**
     * Private so the class is used only through its static members.
     */
    private FileUtils() {
    }

    /**
     * 文本读写采用的编码
     */
    public static final String ENCODING_CHARSET = "UTF-8";


    /**
     * 文件读取时的默认缓冲区大小
     */
    public static final int BUFFER_SIZE_READ = 1024;
    /**
     * 文件写入时的默认缓冲区大小
     */
    public static final int BUFFER_SIZE_WRITE = 1024;


    /**
     * 创建目录文件
     * 为空、不存在则创建、存在文件则删除，存在同名的目录文件则保持不变，创建成功返回目标文件，失败返回NULL
     *
     * @param file  需要创建的目录文件
     * @return 创建成功返回目标文件，失败返回NULL
     */
    public static File createDirs(File file) {
        // A null argument gives null rather than an exception.
        if (null == file) {//为空
            return null;
        }
        if (!file.exists()) {//不存在
            // mkdirs also creates any missing parents; a false result becomes null.
            return file.mkdirs() ? file : null;
        }
        // An existing directory is returned unchanged, with its contents kept.
        if (file.isDirectory()) {//存在同名的目录文件
            return file;
        }
        // A plain file with the same name is removed first; because && short-circuits, mkdirs is
        // not tried when the delete fails, and either failure gives null.
        return deleteFile(file) && file.mkdirs() ? file : null;//存在文件则删除
    }

    /**
     * 在指定目录下根据指定的文件名定义文件实体
     * 只定义，不创建
     *
     * @param dir       需要放入文件的目录路径，如果为null，则直接使用文件名定义文件
     * @param file_name 文件名
     *
     * @return 文件实体，文件没有创建
     */
    public static File defindFile(DirEnum dir, String file_name) {
        // Names rejected by CheckUtils.isEmptyTrim give null before any directory lookup.
        if (CheckUtils.isEmptyTrim(file_name)) {
            return null;
        }
        if (dir == null) {
            // A relative File resolves against the process working directory, so "a.txt" here is
            // not placed in any app directory.
            return new File(file_name);//相对当前目录创建文件
        }
        // getDir may create the root directory as a side effect, and gives null when the root is
        // unavailable, for example when external storage is not writeable.
        File dirFile = getDir(dir);
        if (dirFile == null) {
            return null;
        }
        // Only the File object is built; nothing is created on disk for the file itself.
        return new File(dirFile, file_name);
    }

    /**
     * 判断是否存在指定文件
     * 在指定目录下根据指定的文件名定义文件，判断文件是否存在
     *
     * @param dir       需要放入文件的目录路径，如果为null，则直接使用文件名定义文件
     * @param file_name 文件名
     *
     * @return 存在文件则返回文件实体，文件不存在返回null
     */
    public static File getExistsFile(DirEnum dir, String file_name) {
        if (CheckUtils.isEmptyTrim(file_name)) {
            return null;
        }
        File file = defindFile(dir, file_name);
        // file is null when the name is blank or the root directory could not be resolved.
        if (file != null && file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * 在指定目录下根据指定的文件名定义文件，如果文件已经存在，则删除现在存在的文件创建新文件，创建失败或没有创建返回NULL，否则返回文件
     *
     * @param dir       需要放入文件的目录路径，如果为null，则直接使用文件名定义文件
     * @param file_name 文件名
     *
     * @return 返回创建好的文件实体
     */
    public static File createNewFile(DirEnum dir, String file_name) {
        if (CheckUtils.isEmptyTrim(file_name)) {
            return null;
        }
        // A null from defindFile passes into createNewFile(File), which returns null for it.
        return createNewFile(defindFile(dir, file_name));
    }

    /**
     * 创建文件
     * 文件已经存在则删除旧文件重新创建
     * 创建失败返回NULL
     *
     * @param file 需要创建的文件
     * @return 创建成功，返回文件，否则返回NULL
     */
    public static File createNewFile(File file) {
        if (null == file) {//文件实体为空
            return null;
        }
        // Anything already at the path is removed, recursively for a directory, so a non-null
        // result is always a newly created empty file; if removal fails the method gives null.
        if (file.exists() && !deleteFile(file)) {//如果文件已经存在，则删除旧文件，然后重新创建
            return null;
        }
        try {
            File parent = file.getParentFile();
            // The parent is null for a bare relative name such as "a.txt", and then there is
            // nothing to create.
            if (null != parent && !parent.exists()) {//如果没有父目录，则创建父目录
                if (!parent.mkdirs()) {//创建父目录失败
                    return null;
                }
            }
            // createNewFile returns false if the path reappeared after the delete, which also
            // gives null.
            return file.createNewFile() ? file : null;
        } catch (Exception e) {
            // Any exception, such as an IOException from createNewFile, is printed and turns into
            // null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 复制文件
     * 复制目标必须是一个完整的文件
     *
     * @param src    源文件的完整路径
     * @param dsc    目标文件完整路径
     * @param delete 是否删除源文件
     * @return 返回是否操作成功
     */
    public static boolean copyFile(final File src, final File dsc, boolean delete) {
        if (src == null || !src.exists() || dsc == null) {
            return false;
        }
        // Going through createNewFile removes any existing destination, even a directory tree, and
        // creates its parent directories before any bytes are copied.
        final File dsc_ = createNewFile(dsc);
        if (dsc_ == null || !dsc_.exists()) {
            return false;
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dsc_);
            FileChannel in = fis.getChannel();
            FileChannel out = fos.getChannel();
            // Copies from position 0 for the size that the source channel reports at this moment.
            in.transferTo(0, in.size(), out);
            // Gives the copy the source's modification time; the boolean result of setLastModified
            // is not checked.
            dsc_.setLastModified(src.lastModified());
            if (delete) {
                // The source is deleted only after the transfer; the result of that delete does
                // not change the returned true.
                deleteFile(src);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing each stream also closes the FileChannel taken from it.
            close(fis);
            close(fos);
        }
        return false;
    }


    /**
     * 删除文件或文件夹
     * 如果文件不存在，也返回删除成功
     *
     * @param dir       文件所在的目录，如果为null，则直接使用文件名定义文件
     * @param file_name 文件名
     * @return 返回是否操作成功
     */
    public static boolean deleteFile(DirEnum dir, String file_name) {
        // A null from defindFile (blank name or missing root) counts as success, because
        // deleteFile(File) treats null as nothing to delete.
        return deleteFile(defindFile(dir, file_name));
    }

    /**
     * 删除指定文件或者文件夹（包括文件夹下的所有文件）
     * 如果文件不存在，也算删除成功
     *
     * @param file 要删除的文件
     * @return 删除成功，返回true，否则返回false
     */
    public static boolean deleteFile(File file) {
        // Starts true so that an empty directory comes down to the result of its own delete.
        boolean result = true;
        // A missing path counts as success, which lets createDirs and createNewFile use this as
        // "make sure nothing is there".
        if (null == file || !file.exists()) {//文件实体为null或者文件不存在，返回成功
            return result;
        }
        if (file.isFile()) {//是文件，直接删除
            return file.delete();
        }
        //是文件夹，则需要删除里面的内容
        String[] childFilePaths = file.list();
        if (null != childFilePaths && childFilePaths.length > 0) {
            for (String filePath : childFilePaths) {
                // Because && short-circuits, once one child fails the remaining children are not
                // attempted; with children a and b where a fails, b stays and the result is false.
                result = result && deleteFile(new File(file, filePath));
            }
        }
        // delete runs first, so it is still tried after a child failure; it fails on a directory
        // that still has entries.
        return file.delete() && result;//删除文件夹内容之后再删除文件夹本身
    }


    /**
     * 删除所有的该库操作的文件Dir
     *
     * @return 是否删除成功
     */
    public static boolean cleanAllFile() {
        boolean result = true;
        // getDir may create a root directory just before its sub-directory is deleted; entries
        // whose root is unavailable give null and count as deleted.
        for (DirEnum dir : DirEnum.values()) {
            // As in deleteFile, && stops further deletions after the first failure.
            result = result && deleteFile(getDir(dir));
        }
        return result;
    }

    /**
     * 根据目录枚举获取对应的真实的目录文件
     *
     * @param dir 需要获取的目录枚举
     * @return 真实的目录文件
     */
    public static File getDir(DirEnum dir) {
        if (null == dir) {
            return null;
        }
        File dirFile;
        // Each level maps to one root helper, which creates the root if it is missing and returns
        // null when it is unavailable.
        if (dir.getLevel() == DirEnum.Level.LEVEL_EXTERNAL_SD) {
            dirFile = getExternalSDCardDir();
        } else if (dir.getLevel() == DirEnum.Level.LEVEL_EXTERNAL_APP) {
            dirFile = getExternalAppDir();
        } else if (dir.getLevel() == DirEnum.Level.LEVEL_EXTERNAL_CACHE) {
            dirFile = getExternalCacheDir();
        } else if (dir.getLevel() == DirEnum.Level.LEVEL_INNER_APP) {
            dirFile = getInnerAppDir();
        } else if (dir.getLevel() == DirEnum.Level.LEVEL_INNER_CACHE) {
            dirFile = getInnerCacheDir();
        } else {
            // A level that matches none of the five branches throws IllegalParamException instead
            // of returning null.
            throw new IllegalParamException("DirEnum dir paramater error");
        }
        // Only the root is made to exist; the sub-directory named by dir.getPath() is defined here
        // but not created.
        return dirFile == null ? null : new File(dirFile, dir.getPath());
    }


    /**
     * 获取外部存储SD存储卡的根目录
     *
     * @return SD卡根目录
     */
    private static File getExternalSDCardDir() {
        // External roots are returned only when CheckUtils.checkExternalStoreWriteable passes;
        // otherwise null.
        return CheckUtils.checkExternalStoreWriteable() ?
                createDirs(Environment.getExternalStorageDirectory())
                :
                null;
    }

    /**
     * 获取外部存储SD存储卡的应用目录
     *
     * @return SD卡应用目录
     **/
    private static File getExternalAppDir() {
        // getExternalFilesDir(null) gives the app's top-level external files directory and can be
        // null when storage is unavailable, and createDirs then returns null as well.
        return CheckUtils.checkExternalStoreWriteable() ?
                createDirs(ContextHolder.getInstance().getContext().getExternalFilesDir(null))
                :
                null;
    }

    /**
     * 获取外部存储SD存储卡的应用缓存目录
     *
     * @return SD卡应用缓存目录
     **/
    private static File getExternalCacheDir() {
        // Same rule as the other external roots, using the app's external cache directory.
        return CheckUtils.checkExternalStoreWriteable() ?
                createDirs(ContextHolder.getInstance().getContext().getExternalCacheDir())
                :
                null;
    }

    /**
     * 获取应用的内部存储根目录
     *
     * @return 应用内部存储目录
     **/
    private static File getInnerAppDir() {
        // On API 24 and above the app's data directory is used, which is the parent of the files
        // directory; below that getFilesDir is used, so LEVEL_INNER_APP paths resolve to different
        // places depending on the device's API level.
        return createDirs(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                ContextHolder.getInstance().getContext().getDataDir()
                :
                ContextHolder.getInstance().getContext().getFilesDir());
    }


    /**
     * 获取内部存储的缓存目录
     *
     * @return 内部存储缓存目录
     **/
    private static File getInnerCacheDir() {
        return createDirs(ContextHolder.getInstance().getContext().getCacheDir());
    }


    /**
     * 把字符串写入文件
     * 字符串采用{@link #ENCODING_CHARSET}编码
     * 写入文件时会关闭所有的流资源
     *
     * @param str     写入到文件的字符串
     * @param file    字符串写入到文件的实体
     * @param isAppon 就是否接着旧内容继续写入。
     * @return 操作成功返回true，否则返回false
     */
    public static boolean writeStringToFile(String str, File file, boolean isAppon) {
        // Nulls are rejected here before the charset overload is called.
        return str != null
                &&
                file != null
                &&
                writeStringToFile(str, file, ENCODING_CHARSET, isAppon);
    }

    /**
     * 把字符串写入文件
     * 写入文件时会关闭所有的流资源
     *
     * @param str     写入到文件的字符串
     * @param file    字符串写入到文件的实体
     * @param charset 字符串字节的编码方式
     * @param isAppon 就是否接着旧内容继续写入。
     * @return 操作成功返回true，否则返回false
     */
    public static boolean writeStringToFile(String str, File file, String charset, boolean isAppon) {
        if (str == null || file == null) {
            return false;
        }
        try {
            // getBytes throws UnsupportedEncodingException for an unknown charset name; it is
            // caught below and gives false.
            return writeByteToFile(str.getBytes(charset), file, isAppon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 把字节内容写入到文件
     * 写入文件时会关闭所有的流资源
     *
     * @param bytes   写入到文件的字节内容
     * @param file    字符串写入到文件的实体
     *                不能为一个目录
     * @param isAppon 就是否接着旧内容继续写入。
     * @return 操作成功返回true，否则返回false
     */
    public static boolean writeByteToFile(byte[] bytes, File file, boolean isAppon) {
        if (bytes == null || file == null) {
            return false;
        }
        FileOutputStream fop = null;
        try {
            if (file.exists()) {
                // A directory at the target path is deleted with all its contents so a file can
                // take its place; an existing plain file is left for the stream to truncate or
                // append to.
                if (file.isDirectory()) {
                    if (!deleteFile(file)) {
                        return false;
                    }
                }
            } else {
                // When the target is missing, its parent directories are created first, since
                // FileOutputStream does not create them.
                File fileParent = file.getParentFile();
                if (fileParent != null && !fileParent.exists()) {
                    if (!fileParent.mkdirs()) {//没有父目录，创建父目录
                        return false;
                    }
                }
            }
            // isAppon true opens in append mode; false truncates any existing content.
            fop = new FileOutputStream(file, isAppon);
            // writeByteToOutputStream closes fop itself; the close in finally covers the paths
            // where that call is not reached.
            return writeByteToOutputStream(bytes, fop);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(fop);
        }
        return false;
    }

    /**
     * 把字节内容写入到输出流
     * 写入完成之后会关闭输出流
     *
     * @param bytes          写入到文件的字节内容
     * @param outputStream   要写入字节内容的输出流
     * @return 操作成功返回true，否则返回false
     */
    public static boolean writeByteToOutputStream(byte[] bytes, OutputStream outputStream) {
        BufferedOutputStream bfWriter = null;
        try {
            // Closing this wrapper in finally also closes the caller's stream, so callers cannot
            // write to it afterwards.
            bfWriter = new BufferedOutputStream(outputStream, BUFFER_SIZE_WRITE);
            bfWriter.write(bytes);
            bfWriter.flush();
            // true is returned once the flush succeeds; a failure in the later close is only
            // printed and does not change the result.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(bfWriter);
        }
        return false;
    }


    /**
     * 读取文件的文本内容
     * 阻塞式函数
     * 文件必须是采用{@link #ENCODING_CHARSET}编码
     * 文件读取完成之后会自动关闭流资源
     *
     * @param file 文件读取的文件实体
     * @return 返回读取到的文本或null
     */
    public static String readStringFromFile(File file) {
        // Missing files give null without reaching the charset overload.
        return file != null && file.exists() ? readStringFromFile(file, ENCODING_CHARSET) : null;
    }

    /**
     * 读取文件内容
     * 文件读取完成之后会自动关闭流资源
     *
     * @param charset 文本的编码
     *                使用UTF8,GBK等这些编码方式
     * @param file  文件读取的文件实体
     * @return 返回读取到的文本或null
     */
    public static String readStringFromFile(File file, String charset) {
        if (file == null || !file.exists()) {
            return null;
        }
        // An empty file also gives null here, because readByteFromInputStream returns null when
        // nothing is available, so empty text comes back as null rather than "".
        byte[] bytes = readByteFromFile(file);
        if (bytes == null) {
            return null;
        }
        try {
            // An unknown charset name throws, is printed, and gives null.
            return new String(bytes, charset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在文件里面读取字节内容
     * 文件读取完成之后会自动关闭流资源
     *
     * @param file 文件读取的文件实体
     * @return 返回文件的字节内容
     */
    public static byte[] readByteFromFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // readByteFromInputStream closes fis through its buffer; the close in finally covers
            // paths where that call is not reached.
            return readByteFromInputStream(fis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(fis);
        }
        return null;
    }

    /**
     * 在流里面读取字节内容
     * 该方法会把整个流的内容读取为字节，如果流里面的内容太大，则可能会导致内存溢出
     * 读取完成之后会关闭输入流
     *
     * @param inputStream 读取的字节输入流
     * @return 返回读取到的字节内容
     */
    public static byte[] readByteFromInputStream(InputStream inputStream) {
        byte[] bytes = null;
        BufferedInputStream bis = null;
        try {
            // A stream reporting zero available bytes is treated as empty and gives null, not a
            // zero-length array.
            if (inputStream == null || inputStream.available() == 0) {
                return null;
            }
            bis = new BufferedInputStream(inputStream, BUFFER_SIZE_READ);
            // The array is sized once from available(), the count readable without blocking at
            // this moment.
            int size = bis.available();
            bytes = new byte[size];
            // The bytes are returned only when this single read fills the whole array; any shorter
            // count gives null, and bytes beyond the first available() count are not read.
            if (size == bis.read(bytes)) {
                return bytes;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the buffer closes the caller's stream too.
            close(bis);
        }
        return null;
    }


    /**
     * 读取文件内容
     * 阻塞式函数
     * 因为这是一个耗时操作，所以不建议放在主线程里面执行
     *
     * @param file   文件读取的文件实体
     * @param notify 读取文件过程中需要进行的回调
     * @return 返回回调函数的返回结果，
     * 如果出现异常，则返回null
     */
    public static <T> T readFromFile(File file, FileReadListener<T> notify) {
        if (notify == null) {
            // Every path below calls the listener, so a null listener is rejected up front.
            throw new IllegalParamException("callback must be initialization");
        }
        FileInputStream fis = null;
        if (file != null && file.exists()) {
            try {
                fis = new FileInputStream(file);
                // All listener callbacks for an opened file happen inside readFromInputStream.
                return readFromInputStream(fis, notify);
            } catch (FileNotFoundException e) {
                // Only a failure to open the file is reported here; read errors are reported
                // inside readFromInputStream, and both cases return null.
                notify.error(e);
            } finally {
                close(fis);
            }
            return null;
        }
        // A null or missing file is not an error: the listener parses null, finishes with that
        // result, and the result is returned, as for an empty stream.
        T t = notify.parseResult((byte[]) null);
        notify.finish(t);
        return t;
    }

    /**
     * 读取输入流内容
     * 阻塞式函数
     * 因为这是一个耗时操作，所以不建议放在主线程里面执行
     *
     * @param inputStream 需要解析的输入流
     * @param notify      读取输入流过程中需要进行的回调
     * @return 返回回调函数的返回结果
     * 如果出现异常或读取的长度不一致，则返回null
     */
    public static <T> T readFromInputStream(InputStream inputStream, FileReadListener<T> notify) {
        BufferedInputStream bis = null;
        ByteArrayOutputStream stream = null;
        try {
            if (inputStream == null || inputStream.available() == 0) {
                // Null or empty input skips start and progress; the listener parses null, finishes
                // with it, and that value is returned.
                T empty = notify.parseResult((byte[]) null);
                notify.finish(empty);
                return empty;
            }
            // This size, taken before reading, is the total passed to start and progress, and the
            // length the final bytes must match.
            int size = inputStream.available();
            bis = new BufferedInputStream(inputStream, BUFFER_SIZE_READ);
            stream = new ByteArrayOutputStream();
            byte[] b = new byte[BUFFER_SIZE_READ];
            int n;
            notify.start(size);
            int allReadLength = 0;
            while ((n = bis.read(b)) != -1) {
                stream.write(b, 0, n);
                allReadLength += n;
                // progress gets the running total, for example 1024, 2048 and 2500 for a 2500-byte
                // stream read in full chunks.
                notify.progress(size, allReadLength);
            }
            stream.flush();
            byte[] bytes = stream.toByteArray();
            // Only an exact length match is parsed; if 3000 bytes arrive where 2500 were expected,
            // the listener parses null and finishes with that, while this method returns null.
            if (bytes.length == size) {
                T content = notify.parseResult(bytes);
                notify.finish(content);
                return content;
            } else {
                notify.finish(notify.parseResult((byte[]) null));
            }
        } catch (Exception e) {
            // Any exception, including one thrown by a listener callback, goes to error, the
            // remaining callbacks are skipped, and null is returned.
            notify.error(e);
        } finally {
            // Closing the buffer also closes the caller's stream.
            close(bis);
            close(stream);
        }
        return null;
    }

    /**
     * 关闭输入流{@link InputStream}
     *
     * @param is 要关闭的输入流
     */
    public static void close(InputStream is) {
        // Null-safe; close failures are printed rather than thrown, so these methods can run in
        // finally blocks without replacing the result.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭输出流{@link OutputStream}
     *
     * @param os 要关闭的输出流
     */
    public static void close(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭通道{@link Channel}
     *
     * @param channel 要关闭的通道
     */
    public static void close(Channel channel) {
        try {
            // Only a channel that is still open is closed.
            if (channel != null && channel.isOpen()) {
                channel.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取APP的内置assets资源文件中的文本内容
     * 阻塞式函数
     * 文件必须是采用{@link #ENCODING_CHARSET}编码
     * 文件读取完成之后会自动关闭流资源
     *
     * @param file_name assets目录下的文件名称
     * @return 返回读取到的文本或null
     */
    public static String readStringFromAssetsFile(String file_name) {
        byte[] bytes = readByteFromAssetsFile(file_name);
        if (bytes == null) {
            return null;
        }
        try {
            // Always decodes with ENCODING_CHARSET; there is no charset overload for assets.
            return new String(bytes, ENCODING_CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在APP的内置assets资源文件中读取字节内容
     * 文件读取完成之后会自动关闭流资源
     *
     * @param file_name assets目录下的文件名称
     * @return 返回文件的字节内容
     */
    public static byte[] readByteFromAssetsFile(String file_name) {
        byte[] bytes = null;
        InputStream is = null;
        try {
            is = ContextHolder.getInstance().getContext().getResources().getAssets().open(file_name);
            if (is.available() > 0) {
                // readByteFromInputStream closes is; an empty asset is never read and gives null.
                bytes = readByteFromInputStream(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(is);
        }
        return bytes;
    }


    /* ============== 日志方法 ==============*/

    /**
     * 写入消息到log文件中
     *
     * @param msg 要写入的字符串内容
     */
    public static void writeLogToFile(String msg) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            // One timestamp chooses the day's file and also forms the entry prefix, so the file
            // date and the entry time always agree.
            long time = System.currentTimeMillis();
            File file = getLogFile(time);
            if (file == null) {
                return;
            }
            // Only a missing file is created, because createNewFile would wipe an existing log.
            if (!file.exists()) {
                file = createNewFile(file);
                if (file == null) {
                    return;
                }
            }
            // Each entry is wrapped in line separators and prefixed with the time as yyyy-MM-dd
            // HH:mm:ss.SSS followed by ": ".
            StringBuffer sb = new StringBuffer()
                    .append(System.getProperty("line.separator"))
                    .append(JodaFormatUtils.formatDate(new Date(time), "yyyy-MM-dd HH:mm:ss.SSS") + ": ")
                    .append(msg)
                    .append(System.getProperty("line.separator"));
            // Append mode keeps the earlier entries of the same day.
            fos = new FileOutputStream(file, true);
            bos = new BufferedOutputStream(fos, BUFFER_SIZE_WRITE);
            bos.write(sb.toString().getBytes("UTF-8"));
            // The flush pushes buffered bytes into fos, which is the only stream closed in
            // finally.
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(fos);
        }
    }


    /**
     * 读取log文件内容
     * 阻塞式函数
     *
     * @return 返回文本字符串
     */
    public static String readLog() {
        try {
            // Only the file for the current day is read; files from earlier days are not touched.
            File file = getLogFile(System.currentTimeMillis());
            if (file != null && file.exists()) {
                return readStringFromFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取对应时间的日志文件
     *
     * @param timeMillis 时间 毫秒
     * @return 返回对应时间的log文件
     */
    public static File getLogFile(long timeMillis) {
        // The date alone, with no extension, is the file name, so all entries of one day share one
        // file.
        String name = JodaFormatUtils.formatDate(new DateTime(timeMillis), "yyyy-MM-dd");
        // getDir may create the log root and gives null when external storage is not writeable.
        File logDir = getDir(DirEnum.EXTERNAL_SD_4_log);
        if (logDir == null) {
            return null;
        }
        return new File(logDir, name);
    }


    /* ============== 崩溃日志方法 ==============*/

    /**
     * 输入运行时出现的异常
     *
     * @param throwable 出现的异常
     */
    public static void writeExceptionToFile(Throwable throwable) {
        // A null tag leaves the bracketed tag out of the header.
        writeExceptionToFile(null, throwable);
    }

    /**
     * 输入运行时出现的异常
     *
     * @param tag       异常的标记字符串
     * @param throwable 出现的异常
     */
    public static void writeExceptionToFile(String tag, Throwable throwable) {
        OutputStream fop = null;
        try {
            final long nowTime = System.currentTimeMillis();
            File file = getExceptionLogFile(nowTime);
            if (file == null) {
                return;
            }
            // Only a missing file is created, because createNewFile would wipe earlier exceptions.
            if (!file.exists()) {
                file = createNewFile(file);
                if (file == null) {
                    return;
                }
            }
            fop = new FileOutputStream(file, true);
            // The PrintStream gives printStackTrace a target and is only flushed; closing fop in
            // finally ends the write.
            PrintStream outputStr = new PrintStream(fop);
            outputStr.append(System.getProperty("line.separator"));
            // The header has the form ========HH:mm:ss.SSS(tag)========; the day comes from the
            // file name.
            outputStr.append("========").append(JodaFormatUtils.formatDate(new DateTime(nowTime), "HH:mm:ss.SSS"));
            if (tag != null) {
                outputStr.append("(").append(tag).append(")");
            }
            outputStr.append("========");
            outputStr.append(System.getProperty("line.separator"));
            throwable.printStackTrace(outputStr);
            outputStr.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(fop);
        }
    }

    /**
     * 获取Excepiton log文件内容
     * 阻塞式函数
     *
     * @return 返回文本字符串
     */
    public static String readExceptionLog() {
        try {
            // Reads only the current day's exception file.
            File file = getExceptionLogFile(System.currentTimeMillis());
            if (file != null && file.exists()) {
                return readStringFromFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取对应时间的Log文件
     *
     * @param timeMillis 时间 毫秒
     * @return 返回对应时间的log文件
     */
    public static File getExceptionLogFile(long timeMillis) {
        String name = JodaFormatUtils.formatDate(new DateTime(timeMillis), "yyyy-MM-dd");
        // Same day-named scheme as getLogFile, under the EXTERNAL_SD_4_crash directory entry.
        File logDir = getDir(DirEnum.EXTERNAL_SD_4_crash);
        if (logDir == null) {
            return null;
        }
        return new File(logDir, name);
    }


    /* ============== 字符串处理 ==============*/

    /**
     * 获取文件的后缀名
     *
     * @param path
     *            指定的文件
     */
    public static String getFileSuffix(String path) {
        // The result keeps the dot, so "photo.jpg" gives ".jpg".
        return getStrSuffix(path, ".");
    }

    /**
     * 获取指定字符串以特定分隔符分割的后缀名
     *
     * @param str
     *            指定的字符串
     * @param separator
     *            指定的分隔符
     * @return 后缀名
     */
    public static String getStrSuffix(String str, String separator) {
        if (str == null || separator == null) {
            return null;
        }
        // A string without the separator has no suffix and gives null.
        if (!str.contains(separator)) {
            return null;
        }
        // Takes everything from the last separator on, so "archive.tar.gz" with "." gives ".gz".
        String suffix = str.substring(str.lastIndexOf(separator));
        // A trailing separator alone, as in "name.", counts as no suffix and gives null.
        if (suffix.length() == 1) {
            suffix = null;
        }
        return suffix;
    }

    /**
     * 从一个字符串path中分离出对应的文件名
     *
     * @param path 需要解析的字符串
     * @return 文件名，如果没有结果，则返回null
     */
    public static String resolveFileName(String path) {
        if (path == null) {
            return null;
        }
        // Both the platform separator and "/" are looked up so file paths and URLs work; where
        // File.separator is "/" both indexes are equal and the first branch handles the path.
        int lastSepIndex = path.lastIndexOf(File.separator);
        int lastSlashIndex = path.lastIndexOf("/");
        // The separator must come before the last character, so a directory-style path like "dir/"
        // gives null.
        int limit = path.length() - 1;
        // For "/sdcard/a.png" both indexes are 7 and limit is 12, so the result is "a.png".
        if (lastSepIndex >= lastSlashIndex && lastSepIndex >= 0 && lastSepIndex < limit) {//是文件名，不是目录
            return path.substring(lastSepIndex + 1);
        } else if (lastSlashIndex > lastSepIndex && lastSlashIndex >= 0 && lastSlashIndex < limit) {//是文件名，不是目录
            return path.substring(lastSlashIndex + 1);
        }
        // Also reached when there is no separator at all, so a bare "a.png" gives null.
        return null;
    }

    /**
     * 解析一个路径为一个最准确的文件名
     *
     * @param s 路径 url
     * @return 解析出的文件名，无法解析时使用时间和UUID生成一个文件名
     */
    public static String decodeFileName(String s) {
        String name = resolveFileName(s);
        // A null name, from a null path, a bare name or a trailing separator, is replaced with a
        // generated one.
        if (name == null) {
            // The generated name joins a yyyyMMddHHmmss timestamp, a hyphen,
            // KeyUtils.generateUuid() and the string form of FileTypeEnum.FILE_TYPE_UNKNOW.
            name = JodaFormatUtils.formatDate(new DateTime(), "yyyyMMddHHmmss") + "-"
                    + KeyUtils.generateUuid() + FileTypeEnum.FILE_TYPE_UNKNOW;
        }
        return name;
    }
}
