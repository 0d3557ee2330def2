package com.dradedor.appely.fightnight.database;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    /**
     * copy the content of the input stream into the output stream, using a 
     * temporary 1024-byte buffer. Errors are printed and thrown on.
     * 
     * @param in The input stream to copy from.
     * @param out The output stream to copy to.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
    	  byte[] buffer = new byte[1024];
          int len;

          try {
			while ((len = in.read(buffer, 0, buffer.length)) != -1) {
			  out.write(buffer, 0, len);
			}
          }catch(Exception e) {
        	  e.printStackTrace();
        	  throw e;
          }
    }
}
