package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.obverel.accountbook.utils.io.FileUtils;

import app.config.AppConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Downsamples an image by its long edge, re-encodes it as JPEG until it fits about 100 KB, and
 * writes it to one fixed temp file.
 */
public class ImageCompressor {

    /**
     * The JPEG quality that compressToLimit last settled on; saveBitmap writes at it.
     */
    private static int quality = 100;

    /**
     * 循环压缩图片质量，直到压缩后的数据不大于100kb
     */
    private static Bitmap compressToLimit(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
        int options = 100;
        // Integer division means the loop stops once the data is under 103424 bytes (101 * 1024).
        // Each pass lowers quality by 10, so it tries 90, 80, and so on down to 0.
        while (baos.toByteArray().length / 1024 > 100 && options > 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        quality = options;
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // The limit applies only to the encoded bytes; the decoded bitmap keeps the quality loss
        // but not that size.
        return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
    }

    /**
     * 指定长宽大小压缩
     * 压缩后的图片保存到本地，并返回图片在本地的路径
     */
    public static Map<String, Object> compressToFile(Context context, String imgPath,float maxLength) {
        //指定保存图片的路径
        String compressImgPath = Environment.getExternalStorageDirectory().getPath()
                + File.separator + AppConstants.tempPath;


        FileUtils fs = FileUtils.getInstance(context);
        fs.createDirectory(compressImgPath);

        //指定保存图片
        compressImgPath = compressImgPath + File.separator + "temp.jpg";


        //如果该路径有图片保存名称查重，并删除指定图片
        try {
            File file = new File(compressImgPath);
            if (file.exists()) file.delete();
        } catch (Exception e) {
        }

        BitmapFactory.Options options = new BitmapFactory.Options();


        //开始读入图片，此时把options.inJustDecodeBounds设为true
        options.inJustDecodeBounds = true;
        // A bounds-only decode reads the width and height without loading pixels. The flag is
        // reset afterwards because a real decode with it still set returns no bitmap.
        BitmapFactory.decodeFile(imgPath, options);
        options.inJustDecodeBounds = false;

        //修正待压缩的图片的信息
        int w = options.outWidth;
        int h = options.outHeight;


        //以长边为比较单位
        float hh = maxLength;

        //压缩比例默认为1不压缩，但压缩清晰度
        int be = 1;

        //长大于高，以长为比较依据
        if (w >= h && w > hh) {
            //压缩后的长不大于给定值
            be = (int) (w / hh);
        } else if (w < h && h > hh) {
            be = (int) (h / hh);
        }

        // be is the long edge divided by maxLength, truncated: a 4000x3000 image with maxLength
        // 1000 gives 4. Square images go by their width.
        be = be > 0 ? be : 1;
        // The decoder rounds the sample size down to a power of 2, so a be of 3 decodes at half
        // size.
        options.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        try {
            // If the file could not be decoded, bitmap is null here, and the map comes back
            // without a file.
            bitmap = compressToLimit(bitmap);
        } catch (NullPointerException npe) {
            return new HashMap<String, Object>();
        }

        Map<String, Object> map = new HashMap<String, Object>();
        int[] imgSize = new int[]{bitmap.getHeight(), bitmap.getWidth()};
        map.put("imgHeight", imgSize[0]);
        map.put("imgWidth", imgSize[1]);
        //保存图片
        try {

            saveBitmap(bitmap,compressImgPath);

        } catch (IOException e) {
            e.printStackTrace();
            compressImgPath = null;
        }
        //返回图片路径
        map.put("file", compressImgPath);
        // The path is null when saving threw an IOException.
        return map;
    }



    /**
     * 保存图片
     *
     * @param bitmap    要保存的图片
     * @param path      保存的路径
     */
    public static void saveBitmap(Bitmap bitmap,String path)
            throws IOException {

        FileOutputStream fos = null;
        try {
            File file = new File(path);

            // 判断保存路径的文件夹是否存在,不存在则新建一个文件夹
            if(!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }

            fos = new FileOutputStream(file);

            // Re-encoded at the quality that brought the image under the 100 KB limit.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            // Compress 此类的方法，根据指定的图片格式和画质, 将位图写入(某个)文件流中
            fos.flush(); // 缓冲流的方法,冲刷此输出流并强制写出所有缓冲的输出字节
            // 将缓存流中的剩余字节都写出到文件中,因为缓存流有可能会存一部分字节
        } finally {
            // The stream is closed even when compress or flush throws.
            if (fos != null) {
                fos.close();
            }
        }
    }

}
