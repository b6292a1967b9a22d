package com.baidu.bdgame.sdk.account;

public class ByteConverter {
    /*
     * convert int to binary (little-endian)
     */
    public static byte[] intToBytesLE(int x) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (x & 0xff);
        bytes[1] = (byte) (x >> 8 & 0xff);
        bytes[2] = (byte) (x >> 16 & 0xff);
        bytes[3] = (byte) (x >> 24 & 0xff);
        return bytes;
    }

    /*
     * convert int to binary (big-endian)
     */
    public static byte[] intToBytesBE(int x) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) (x & 0xff);
        bytes[2] = (byte) (x >> 8 & 0xff);
        bytes[1] = (byte) (x >> 16 & 0xff);
        bytes[0] = (byte) (x >> 24 & 0xff);
        return bytes;
    }

    /*
     * convert short to binary (little-endian)
     */
    public static byte[] shortToBytesLE(short x) {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) (x & 0xff);
        bytes[1] = (byte) (x >> 8 & 0xff);
        return bytes;
    }

    /*
     * convert short to binary (big-endian)
     */
    public static byte[] shortToBytesBE(short x) {
        byte[] bytes = new byte[2];
        bytes[1] = (byte) (x & 0xff);
        bytes[0] = (byte) (x >> 8 & 0xff);
        return bytes;
    }

    /*
     * convert float to binary (little-endian)
     */
    public static byte[] floatToBytesLE(float x) {
    	return intToBytesLE(Float.floatToRawIntBits(x));
    }

    /*
     * convert float to binary (big-endian)
     */
    public static byte[] floatToBytesBE(float x) {
    	return intToBytesBE(Float.floatToRawIntBits(x));
    }
    
    
    /*
     * pad the end of string to the length
     */
    public static byte[] padString(String x, int len)
    {
    	String s = x;
    	while (s.getBytes().length < len) {
    		s += " ";
    	}
    	return s.getBytes();
    }

    /*
     * convert byte array to string
     */
    public static String bytesToString (byte[] bs)
    {
    	StringBuffer sb = new StringBuffer("");
    	for (byte b : bs)
    		sb.append((char) (b &0xff));
    	return sb.toString();
    }

    /*
     * convert string to byte array
     */
    public static byte[] stringToBytes(String s)
    {
    	return s.getBytes();
    }

    /**
     * convert binary to int, first byte most significant (big-endian)
     */
    public static int bytesToIntBE(byte[] bytes)  
    {  
        int num = 0;
        for (int ix = 0; ix < 3; ++ix) {  
            num = (bytes[ix] >= 0 ? (num + bytes[ix]) : (num + 256 + bytes[ix])) * 256;  
        }  
        num = (bytes[3] >= 0 ? (num + bytes[3]) : (num + 256 + bytes[3]));  
        return num;  
    } 

    /**
     * convert binary to int, last byte most significant (little-endian)
     */
    public static int bytesToIntLE(byte[] bytes)  
    {  
        int num = 0;
        for (int ix = 0; ix < 3; ++ix) {  
            num = (bytes[3-ix] >= 0 ? (num + bytes[3-ix]) : 
            	(num + 256 + bytes[3-ix])) * 256;  
        }  
        num = (bytes[0] >= 0 ? (num + bytes[0]) : (num + 256 + bytes[0]));  
        return num;  
    } 

    /**
     * convert binary (big-endian) to short
     */
    public static short bytesToShortBE(byte[] bytes)  
    {  
        int num = 0;
        num = (bytes[0] >= 0 ? (num + bytes[0]) : (num + 256 + bytes[0])) * 256;
        num = (bytes[1] >= 0 ? (num + bytes[1]) : (num + 256 + bytes[1]));
        return (short) num;  
    } 

    /**
     * convert binary (little-endian) to short
     */
    public static short bytesToShortLE(byte[] bytes)  
    {  
        int num = 0;
        num = (bytes[1] >= 0 ? (num + bytes[1]) : (num + 256 + bytes[1])) * 256;
        num = (bytes[0] >= 0 ? (num + bytes[0]) : (num + 256 + bytes[0]));
        return (short) num;  
    } 

    /*
     * convert binary to float (big-endian)
     */
    public static float bytesToFloatBE(byte[] bytes)
    {
    	int f = 0;
    	f = (bytes[0] &0xff) << 8 | (bytes[1] &0xff);
    	f = f << 8 | (bytes[2] &0xff);
    	f = f << 8 | (bytes[3] &0xff);
    	return Float.intBitsToFloat(f);
    }

    /*
     * convert binary to float (little-endian)
     */
    public static float bytesToFloatLE(byte[] bytes)
    {
    	int f = 0;
    	f = (bytes[3] &0xff) << 8 | (bytes[2] &0xff);
    	f = f << 8 | (bytes[1] &0xff);
    	f = f << 8 | (bytes[0] &0xff);
    	return Float.intBitsToFloat(f);
    }

    /*
     * reverse byte array
     */
    public static byte[] reverseBytes(byte[] x)
    {
    	int len = x.length;
    	byte[] bytes = new byte[len];
    	for (int i = 0; i < len; ++i)
    		bytes[len-i-1] = x[i];
    	return bytes;
    }
    
    /*
     * normalize int for hton/ntoh
     */
    public static int normalizeInt(int x)
    {
    	return ByteConverter.bytesToIntBE(ByteConverter.intToBytesLE(x));
    }
    
    /*
     * normalize short for hton/ntoh
     */    
    public static short normalizeShort(short x)
    {
    	return ByteConverter.bytesToShortBE(ByteConverter.shortToBytesLE(x));
    }

    /*
     * normalize float for hton/ntoh
     */    
    public static float normalizeFloat(float x)
    {
    	return ByteConverter.bytesToFloatBE(ByteConverter.floatToBytesLE(x));
    }
}
