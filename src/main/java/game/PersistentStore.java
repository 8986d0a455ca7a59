/*
 * Keeps string, integer and long values under string keys in two parallel vectors. The constructor
 * loads them from a named record store, and `save` writes them all back as one record. Callers
 * change entries through `put` and its typed wrappers, then call `save` to persist them. The
 * record is a run of entries, each a key, a type tag and a value, ended by the key "eof", which
 * `load` reads back in the same layout. A separate static helper percent-encodes a string byte by
 * byte for use in URLs.
 */
package game;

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

public class PersistentStore {
	public static String encodeUrl(String s) {
	    // Uses the platform's "microedition.encoding" property as the charset; when that property
	    // is null, `encode` falls back to UTF-8.
	    return encode(s, System.getProperty("microedition.encoding"));
	}

	private static String encode(String s, String enc) {
	    if (s == null) {
	        throw new IllegalArgumentException("String must not be null");
	    }

	    if (enc == null) {
	        enc = "UTF-8";
	    }

	    ByteArrayInputStream bais;
	    try {
	        // If the named charset is not supported, the platform default encoding is used
	        // instead.
	        bais = new ByteArrayInputStream(s.getBytes(enc));
	    } catch (UnsupportedEncodingException ex) {
	        bais = new ByteArrayInputStream(s.getBytes());
	    }

	    int c = bais.read();
	    StringBuffer buf = new StringBuffer();
	    // Reads one unsigned byte (0-255) at a time; `read` returns -1 at the end of the stream,
	    // which stops the loop.
	    while (c >= 0) {
	        // a-z A-Z 0-9 . - * _ 
	        if ((c >= 'a' && c <= 'z')
	                || (c >= 'A' && c <= 'Z')
	                || (c >= '0' && c <= '9') || c == '.' || c == '-'
	                || c == '*' || c == '_') {
	            // Unreserved characters pass through unchanged, so "a.b" stays "a.b".
	            buf.append((char)c);

	            // ' ' is a special case - encoded as %20
	        } else if (c == ' ') {
	            buf.append("%20");
	            
	        // single-byte UTF-8 encoded chars 
	        } else if (c < 0x80) {
	           buf.append(percentEncodeByte(c));
	           
	        // two-byte UTF-8 encoded chars   
	        } else if (c < 0xE0) {
	            // A lead byte from 0x80 to 0xDF is taken as a two-byte sequence, so the following
	            // byte is consumed too; "é" in UTF-8 is C3 A9 and becomes "%C3%A9".
	            buf.append(percentEncodeByte(c));
	            buf.append(percentEncodeByte(bais.read()));
	                    
	        // three-byte UTF-8 encoded chars   
	        } else if (c < 0xF0) {
	            // Lead bytes 0xE0 to 0xEF take three bytes in total; 0xF0 and above fall to the
	            // four-byte branch.
	            buf.append(percentEncodeByte(c));
	            buf.append(percentEncodeByte(bais.read()));
	            buf.append(percentEncodeByte(bais.read()));

	        // four-byte UTF-8 encoded chars
	        } else {
	            buf.append(percentEncodeByte(c));
	            buf.append(percentEncodeByte(bais.read()));
	            buf.append(percentEncodeByte(bais.read()));
	            buf.append(percentEncodeByte(bais.read()));
	        }
	        c = bais.read();
	    }
	    return buf.toString();
	}
	
	private static String percentEncodeByte(int b) {
	    if (b < 0)
	        return "";
	    // Pads values below 16 with a zero so each byte gives two hex digits: 10 gives "%0A", 200
	    // gives "%C8". A negative value, as `read` returns past the end, yields nothing.
	    return new StringBuffer().append((b < 16 ? "%0" : "%")).append(Integer.toHexString(b)
	                    .toUpperCase()).toString();
	}

    private String storeName;

    /**
     * Parallel to `values`: the value for `keys[i]` is `values[i]`, and `put` and `load` always
     * add to both together.
     */
    private java.util.Vector keys;

    private java.util.Vector values;

    @SuppressWarnings("unused")
	private PersistentStore() {} // Prevent use of default constructor

    public PersistentStore(String name) {
        storeName = name;

        // Initialise vectors:
        keys = new java.util.Vector(5);
        values = new java.util.Vector(5);

        // Load the key/values pairs from persistent storage:
        load();
    }

    /**
     * Save the value data to persistent storage
     */
    @SuppressWarnings("resource")
	public void save() {
        RecordStore rs = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            // Write keys to stream:
            for(int key=keys.size()-1;key>=0;key--) {                
                // Walks from the last index down, so the record holds entries in reverse insertion
                // order, and a later `load` appends them in that reversed order.
                String thisKey = keys.elementAt(key).toString();
                Object value = values.elementAt(key);
                // Write data:
                dos.writeUTF(thisKey);
                if (value instanceof String) {
                    dos.writeUTF("string");
                    dos.writeUTF(value.toString());
                } else if (value instanceof Integer) {
                    dos.writeUTF("integer");
                    dos.writeInt((Integer) value);
                } else if (value instanceof Long) {
                    dos.writeUTF("long");
                    dos.writeLong((Long) value);
                }
            }
            // The "eof" marker key is what ends `load`'s read loop.
            dos.writeUTF("eof");

            rs = RecordStore.openRecordStore(storeName, true);

            byte[] b = baos.toByteArray();
            // Only one record is used: the first save adds it, and later saves overwrite the first
            // record the enumeration returns.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(b, 0, b.length);
            } else {
                RecordEnumeration re = rs.enumerateRecords(null, null, false);
                rs.setRecord(re.nextRecordId(), b, 0, b.length);
            }

        } catch (IOException ioe) {
        } catch (RecordStoreException rse) {
        } finally {
            if(rs != null) {
				try {
					// Closing in finally releases the store even when writing throws.
					rs.closeRecordStore();
				} catch (RecordStoreException rse) {}
        	}
		}
    }

    public void putInt(String k, int value) {
        put(k, new Integer(value));
    }

    public void putLong(String k, long value) {
        put(k, new Long(value));
    }

    public int getInt(String k) {
        Object value = get(k);

        if (value != null) {
            return ((Integer) value).intValue();
        } else {
            // A missing key returns `Integer.MIN_VALUE` as a sentinel, so a stored `MIN_VALUE`
            // reads the same as an absent key.
            return Integer.MIN_VALUE;
        }
    }

    public long getLong(String k) {
        Object value = get(k);

        if (value != null) {
            return ((Long) value).longValue();
        } else {
            return Long.MIN_VALUE;
        }
    }

    public int size() {
        return keys.size();
    }

    @SuppressWarnings("resource")
	void load() {
        RecordStore rs = null;
 
        try {
            rs = RecordStore.openRecordStore(storeName, true);
            // Reads only when the store holds exactly one record, matching what `save` writes; a
            // new, empty store leaves both vectors empty.
            if (rs.getNumRecords() == 1) {
                RecordEnumeration re = rs.enumerateRecords(null, null, false);
                byte[] b = rs.getRecord(re.nextRecordId());
                DataInputStream dis = new DataInputStream(
                        new ByteArrayInputStream(b));

                // Loops until the "eof" key; if `readUTF` throws first, the entries already added
                // stay in the vectors.
                while (true) {
                    String key = dis.readUTF();

                    if (key.equals("eof")) {
                        break;
                    }
                    String type = dis.readUTF();
                    if (type.equals("string")) {
                        keys.addElement(key);
                        values.addElement(dis.readUTF());
                    } else if (type.equals("integer")) {
                        keys.addElement(key);
                        values.addElement(new Integer(dis.readInt()));
                    } else if (type.equals("long")) {
                        keys.addElement(key);
                        values.addElement(new Long(dis.readLong()));
                    }
                }
            }
        } catch (IOException e) {
        } catch (RecordStoreException rse) {
        } finally {
        	if(rs != null) {
        		try {
					rs.closeRecordStore();
				} catch (RecordStoreException rse) {}
        	}
        }
    }

    
    public void put(String k, Object value) {
        int index = 0;

        // `indexOf` compares with `equals`, so an existing key's value is replaced in place at its
        // position; a new key is appended to both vectors.
        if ((index = keys.indexOf(k)) != -1) {
            values.setElementAt(value, index);

        } else {
            keys.addElement(k);
            values.addElement(value);
        }
    }

    public Object get(String k) {
        int index = 0;

        if ((index = keys.indexOf(k)) != -1) {
            return values.elementAt(index);
        }
        return null;
    }

}
