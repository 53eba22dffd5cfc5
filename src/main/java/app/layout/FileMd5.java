/*
 * Computes a file's MD5 digest by streaming it through MessageDigest in 8 KB chunks and returns it
 * as a lowercase hex string, or an empty string when the file is missing or reading fails.
 */
package app.layout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class FileMd5 {

    public static String computeMd5(File file){

        // Null, missing or directory inputs return "" without opening any stream.
        if(file==null||!file.isFile()||!file.exists())
            return "";

        FileInputStream in = null ;
        StringBuilder string = new StringBuilder();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);

            byte[] buffers = new byte[8192];
            int len;

            while((len = in.read(buffers))!=-1){
                messageDigest.update(buffers,0,len);
            }

            byte[] digest = messageDigest.digest();

            for (byte b : digest) {

                // Masking makes negative bytes positive, so -1 becomes 255 and prints as "ff"
                // rather than a sign-extended value.
                int i = b & 0xFF;
                String s = Integer.toHexString(i);
                // A byte of 10 gives "a", which is padded to "0a" so every byte yields exactly two
                // hex digits.
                if(s.length()==1)
                    s = "0" + s;

                string.append(s);
            }

        }
        catch (Exception e) {
            // An exception while reading happens before any hex is appended, so the empty builder
            // yields "".
            e.printStackTrace();

        }finally {
            try {
                if(in!=null)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new String(string);

    }

}
