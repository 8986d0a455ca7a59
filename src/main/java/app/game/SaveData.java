/*
 * Keeps named int, long and string values in memory and saves them in one record of an MIDP
 * RecordStore. keys and values are parallel Vectors filled by load() from the constructor and
 * changed through put. save() writes every pair as key, type tag and value, followed by an "eof"
 * marker that stops load(). The class also has a separate static helper that percent-encodes text
 * for URLs.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SaveData {
   private String storeName;
   /**
    * Parallel to values: the key at index i names the value at index i, and put keeps both Vectors
    * the same length.
    */
   private Vector keys;
   private Vector values;

   /**
    * Uses the platform's encoding property; encode falls back to UTF-8 when that property is null.
    */
   public static String urlEncode(String string) {
      String encoding = System.getProperty("microedition.encoding");
      return encode(string, encoding);
   }

   private static String encode(String text, String charset) {
      if(text == null) {
         throw new IllegalArgumentException("String must not be null");
      } else {
         if(charset == null) {
            charset = "UTF-8";
         }

         ByteArrayInputStream input;
         try {
            // If the charset is not supported, the platform default encoding is used instead.
            input = new ByteArrayInputStream(text.getBytes(charset));
         } catch (UnsupportedEncodingException e) {
        input = new ByteArrayInputStream(text.getBytes());
         }

         int current = input.read();
         StringBuffer buffer = new StringBuffer();

         while(current >= 0) {
            // Letters and digits (byte ranges 97–122, 65–90, 48–57) and bytes 46, 45, 42 and 95
            // are copied literally; every other byte is escaped.
            if((current < 97 || current > 122) && (current < 65 || current > 90) && (current < 48 || current > 57) && current != 46 && current != 45 && current != 42 && current != 95) {
               if(current == 32) {
                  buffer.append("%20");
               } else if(current < 128) {
                  buffer.append(percentEscape(current));
               } else if(current < 224) {
                  // two-byte sequence
                  buffer.append(percentEscape(current));
                  current = input.read();
                  buffer.append(percentEscape(current));
               } else if(current < 240) {
                  // three-byte sequence
                  buffer.append(percentEscape(current));
                  current = input.read();
                  buffer.append(percentEscape(current));
                  current = input.read();
                  buffer.append(percentEscape(current));
               } else {
                  // four-byte sequence
                  buffer.append(percentEscape(current));
                  current = input.read();
                  buffer.append(percentEscape(current));
                  current = input.read();
                  buffer.append(percentEscape(current));
                  current = input.read();
                  buffer.append(percentEscape(current));
               }
            } else {
               buffer.append((char)current);
            }

            current = input.read();
         }

         return buffer.toString();
      }
   }

   /**
    * Builds "%" plus uppercase hex, padding one-digit values with a 0: 10 gives "%0A", 200 gives
    * "%C8", and a negative value gives an empty string.
    */
   private static String percentEscape(int value) {
      if(value < 0) {
         return "";
      }

      boolean padded;
      if(value < 16) {
         padded = true;
      } else {
         padded = false;
      }

      Integer boxed = new Integer(value);
      StringBuffer buffer = new StringBuffer();
      if(padded) {
      buffer.append("%0");
      } else {
         buffer.append("%");
      }

      String hex = Integer.toHexString(boxed.intValue()).toUpperCase();
      buffer.append(hex);
      return buffer.toString();
   }

   private SaveData() {}

   /**
    * Loads the stored pairs at once, so getters work straight after construction.
    */
   public SaveData(String string) {
      this.storeName = string;
      this.keys = new Vector(5);
      this.values = new Vector(5);
      this.load();
   }

   public void save() {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream(2048);
       DataOutputStream output = new DataOutputStream(bytes);
      RecordStore store = null;

      try {
         // Pairs are written last to first. load() appends in read order, so each save and load
         // cycle reverses the order, which lookups by key do not depend on.
         int index = this.keys.size() - 1;

         while(index >= 0) {
            String key = this.keys.elementAt(index).toString();
            Object value = this.values.elementAt(index);
            output.writeUTF(key);
            if(value instanceof String) {
               output.writeUTF("string");
               output.writeUTF(value.toString());
            } else if(value instanceof Integer) {
               output.writeUTF("integer");
               output.writeInt(((Integer)value).intValue());
            } else if(value instanceof Long) {
               output.writeUTF("long");
               output.writeLong(((Long)value).longValue());
            }

            --index;
         }

         // The "eof" key ends the read loop in load().
         output.writeUTF("eof");
         store = RecordStore.openRecordStore(this.storeName, true);
         byte[] data = bytes.toByteArray();
         // All data lives in a single record: it is added the first time and later overwritten
         // through the first record id from the enumeration.
         if(store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
         } else {
         store.setRecord(store.enumerateRecords(null, null, false).nextRecordId(), data, 0, data.length );
         }
      } catch (IOException e) {
         // errors are ignored; the store is closed below
      } catch (RecordStoreException e) {
         // errors are ignored; the store is closed below
      } finally {
      if(store != null) {
      try {
         store.closeRecordStore();
         } catch (RecordStoreException e) {}
           }
      }
   }

     /**
      * Reads only when the store has exactly one record, and appends to the Vectors without
      * clearing them.
      */
     void load() {
      RecordStore store = null;

      try {
         store = RecordStore.openRecordStore(this.storeName, true);
         if(store.getNumRecords() == 1) {
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            byte[] record = store.getRecord(records.nextRecordId());
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(record));

            String key;
            // A type tag other than the three known ones is skipped without reading a value. A
            // record that ends before "eof" raises an IOException, which is caught, so the pairs
            // read so far are kept.
            while(!(key = input.readUTF()).equals("eof")) {
               String type = input.readUTF();
               if(type.equals("string")) {
               this.keys.addElement(key);
               this.values.addElement(input.readUTF());
               } else if(type.equals("integer")) {
                  this.keys.addElement(key);
                  this.values.addElement(new Integer(input.readInt()));
               } else if(type.equals("long")) {
                  this.keys.addElement(key);
                  this.values.addElement(new Long(input.readLong()));
               }
            }
         }
      } catch (IOException e) {
         // errors are ignored; the store is closed below
      } catch (RecordStoreException e) {
         // errors are ignored; the store is closed below
      } finally {
         if(store != null) {
         try {
               store.closeRecordStore();
         } catch (RecordStoreException e) {
            }
         }

      }

   }

   public void putInt(String string, int value) {
      this.put(string, new Integer(value));
   }

   public void putLong(String string, long value) {
      this.put(string, new Long(value));
   }

   /**
    * Returns Integer.MIN_VALUE for a missing key; the stored value must be an Integer or the cast
    * fails.
    */
   public int getInt(String string) {
      Object value = this.get(string);
      return value != null?((Integer)value).intValue():Integer.MIN_VALUE;
   }

   /**
    * Returns Long.MIN_VALUE for a missing key; the value must have been stored with putLong.
    */
   public long getLong(String string) {
      Object value = this.get(string);
      return value != null?((Long)value).longValue():Long.MIN_VALUE;
   }

   public int size() {
      return this.keys.size();
   }

   /**
    * Matches keys with equals through indexOf; an existing key has its value replaced in place, so
    * no duplicate keys are added.
    */
   private void put(String string, Object o) {
      int index = this.keys.indexOf(string);
      if(index != -1) {
         this.values.setElementAt(o, index);
      } else {
         this.keys.addElement(string);
         this.values.addElement(o);
   }

   }

   private Object get(String string) {
      int index = this.keys.indexOf(string);
      return index != -1?this.values.elementAt(index):null;
   }
}
