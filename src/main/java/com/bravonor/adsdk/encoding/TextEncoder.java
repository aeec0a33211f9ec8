/*
 * Abstract block encoder that turns bytes into text line by line. encodeStream reads the input in
 * blocks of getBytesPerLine bytes and cuts each block into atoms of getBytesPerAtom bytes for the
 * subclass's encodeAtom. Around this it calls hooks for a line prefix, a newline between full
 * lines, and a final end marker. encodeBytes runs the same process in memory and returns the
 * output as an ISO-8859-1 string.
 */
package com.bravonor.adsdk.encoding;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class TextEncoder {

  /**
   * Assigned only by wrapOutput, which encodeStream calls first; writeNewLine writes through it.
   */
  protected PrintStream pStream;


  protected abstract int getBytesPerAtom();


  protected abstract int getBytesPerLine();

 
  protected void wrapOutput(OutputStream o) {
    pStream = new PrintStream(o);
  }



  protected void encodeLinePrefix(OutputStream aStream, int aLength) {
  }


  protected abstract void encodeAtom(OutputStream aStream, byte someBytes[],
    int anOffset, int aLength) ;

  
  protected void encodeEnd(OutputStream aStream) {
  }

 
  protected void writeNewLine(OutputStream aStream) {
    pStream.println();
  }

  /**
   * Fills someBytes from the stream and returns how many bytes were read. It stops early at end of
   * stream, and returns someBytes.length when the buffer was filled completely.
   */
  protected int readBlock(InputStream aStream, byte someBytes[]) {
    try {
      int i = 0;
      for(i = 0; i < someBytes.length; i ++) {
        int aByte = aStream.read();
        if(aByte == -1)
          return i;
        someBytes [i] = (byte) aByte;
      }
      return someBytes.length;
    } catch(Throwable MEx) {
      // Rethrows the original exception, such as an IOException, without declaring it, so the
      // exception type reaches the caller unchanged.
      throw sneakyThrow(MEx);
    }
  }

  public void encodeStream(InputStream inStream, OutputStream outStream) {
    byte temp[] = new byte[getBytesPerLine()];
    wrapOutput(outStream) ;
    while (true) {
      int totalLen = readBlock(inStream, temp);
      // A zero-length block ends the loop before any prefix or atom is written, so empty input
      // produces only what encodeEnd writes.
      if (totalLen == 0 ) break;
      encodeLinePrefix (outStream, totalLen);
      // With 3 bytes per atom and totalLen 10, atoms start at 0, 3 and 6 with length 3, and the
      // last one starts at 9 with length 1.
      for ( int i = 0 ; i < totalLen; i += getBytesPerAtom ()) {
        if (i + getBytesPerAtom () <= totalLen)
          encodeAtom(outStream, temp, i, getBytesPerAtom ());
        else
          encodeAtom (outStream, temp, i, (totalLen - i ));
      }
      // A short block means the input has ended, so no newline follows the last line. When the
      // input length is an exact multiple of the line length, a newline is written and the next
      // read returns 0.
      if (totalLen < getBytesPerLine())
        break;
      writeNewLine (outStream);
    }
    encodeEnd (outStream);
  }
  
  public String encodeBytes(byte someBytes[]) {
    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
    ByteArrayInputStream inStream = new ByteArrayInputStream(someBytes);
    try {
      encodeStream(inStream, outStream);
      // ISO-8859-1 maps each byte to exactly one char, so every encoded byte survives the
      // conversion to String.
      return outStream.toString("8859_1");
    } catch(Exception exc) {
      throw new Error("CharacterEncoder.encode internal error");
    }
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
